/*
 * Base screen that registers each activity in ActivityStack for its whole life, records the
 * display width once on create, and offers helpers for the title bar, toasts and inflating
 * layouts. A subclass calls initTitleBar after setting its content, so a tap on the right button
 * reaches its own onRightButtonClick.
 */
package app.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pridalix.camera.client.R;

/**
 * Base of every screen: keeps ActivityStack filled and drives the title bar of layout_title_bar.
 */
public class BaseActivity extends Activity {

    protected int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Width in pixels of the display at creation; nothing here updates it later, for example
        // after a rotation.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        ActivityStack.add(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.remove(this);
        super.onDestroy();
    }

    protected void initTitleBar() {
        findViewById(R.id.layout_title_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightButtonClick();
            }
        });
    }

    protected void setTitleText(int resId) {
        ((TextView) findViewById(R.id.tv_title_text)).setText(resId);
    }

    protected void setRightImage(int resId) {
        ((ImageView) findViewById(R.id.img_title_right)).setImageResource(resId);
    }

    protected void showRightButton() {
        findViewById(R.id.layout_title_right).setVisibility(View.VISIBLE);
    }

    /**
     * Does nothing by default; a subclass overrides it to act on the title bar's right button.
     */
    public void onRightButtonClick() {
    }

    protected void closeScreen() {
        finish();
    }

    protected void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    protected void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    protected View inflateView(int resId) {
        // Inflates with no parent, so the root's layout params from the XML are not applied until
        // the view is added to a container.
        return getLayoutInflater().inflate(resId, null);
    }
}
