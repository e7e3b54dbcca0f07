/*
 * Builds a photo collage from images passed in the launching intent. The image count picks a JSON
 * layout file from the assets, and each layout in it becomes a preview thumbnail in a horizontal
 * list and can also be built as the editable grid of cells. Photos are decoded one at a time on a
 * background thread and handed to the main thread, which puts each into the cell with the same
 * index. Tapping a loaded cell opens a popup to pick, flip, rotate or edit that photo. The title
 * bar's right button saves the grid as an image, after an interstitial ad for users who are not
 * validated.
 */
package com.pridalix.camera.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.collage.adapter.FrameAdapter;
import app.model.CollageCell;
import app.model.CollageImage;
import app.model.CollageLayout;
import app.model.CollageRow;
import app.storage.BitmapSaver;
import app.storage.DisplayUtils;
import app.storage.StringUtils;

import com.pridalix.camera.client.R;
import com.pridalix.camera.client.SCApplication;
import com.pridalix.camera.views.THImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.core.utils.image.BitmapHelper;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuAlbumMultipleComponent;
import org.lasque.tusdk.modules.components.TuSdkComponent;

public class PictureCollageActivity extends BaseActivity {

    /**
     * Number of images passed in the intent; initViews uses it to choose which collage file to
     * read.
     */
    private int imageCount = 0;

    private LinearLayout collageContainer;

    private PopupWindow menuPopup;
    private View pickItem;
    private View flipItem;
    private View rotateItem;
    private View editItem;

    /**
     * One entry per image in intent order; each entry's index field equals its position here.
     */
    private ArrayList<CollageImage> images = new ArrayList<>();
    /**
     * Rebuilt by createCellLayout on every layout change, in row-then-cell order, so entry i is
     * the cell that shows images.get(i).
     */
    private ArrayList<THImageView> cellViews = new ArrayList<>();

    private RecyclerView recyclerView;
    private FrameAdapter adapter;

    /**
     * A single worker thread, so decodes run one at a time in the order they were queued.
     */
    private ExecutorService executor= Executors.newFixedThreadPool(1);

    /**
     * Size bound for decoded bitmaps, 120 until onCreate sets it to half the screen width (1080 px
     * wide gives 540).
     */
    private int cellSize=120;

    /**
     * Entry k holds the layouts for k + 2 images and is read from the assets folder "collage/".
     */
    private String[] collageFiles = new String[]{
            "collage_2.json",
            "collage_3.json",
            "collage_4.json",
            "collage_5.json",
            "collage_6.json",
            "collage_7.json",
            "collage_8.json",
            "collage_9.json"
    };
    private InterstitialAd mInterstitialAd;

    /**
     * Filled by parseLayouts in file order, so an index here matches a preview's position and its
     * view tag.
     */
    private ArrayList<CollageLayout> collageLayouts = new ArrayList<>();

    private void initViews() {
        /** Collage容器 */
        collageContainer = findViewById(R.id.layout_collage);

        /** Preview Layout 滚动控件 */
        recyclerView = findViewById(R.id.recycle_view);

        /** 设置滚动方向 */
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter = new FrameAdapter();

        recyclerView.setAdapter(adapter);

        // Two images give index 0 (collage_2.json) and nine give index 7 (collage_9.json); only
        // counts 2 to 9 have an entry.
        int layout = imageCount - 2;
        parseLayouts(readAsset(collageFiles[layout]));
        populateLayouts();


        // The interstitial is requested here, on opening, so it may already be loaded when the
        // save button is pressed.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        initAd();
        loadAd();
    }

    /**
     * The tag is the preview index set in populateLayouts. selectLayout throws away the old cells,
     * so refreshCells puts already decoded photos back; photos still decoding arrive later through
     * imageHandler, which looks up the new cellViews.
     */
    private View.OnClickListener layoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            selectLayout(position);
            refreshCells();
            adapter.highlightSelected(position);
        }
    };

    private View.OnClickListener cellClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showMenu(v);
        }
    };

    private void dismissMenu() {
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
    }

    /**
     * Captures the collage container as it is drawn and stores the written file's path in
     * SCApplication.lastPhotoPath.
     */
    private void saveCollage() {
        dismissMenu();

        String localImagePath = BitmapSaver.saveView(collageContainer, this);
        // A collage that could not be written has no path and is not reported as saved.
        if (localImagePath == null) return;

        showToast(R.string.picture_collage_save);

        SCApplication.lastPhotoPath = localImagePath;
    }


    private void showMenu(View v) {
        // A cell whose image has not loaded yet has no menu.
        if (v.getTag() == null) return;

        // The popup and its four items are built once and reused; later calls only retag the
        // items, and an open popup is dismissed before it is shown under the new cell.
        if (menuPopup == null) {
            View menuView = inflateView(R.layout.popup_menu);

            pickItem = menuView.findViewById(R.id.layout_menu_1);
            pickItem.setOnClickListener(menuClickListener);

            flipItem = menuView.findViewById(R.id.layout_menu_2);
            flipItem.setOnClickListener(menuClickListener);

            rotateItem = menuView.findViewById(R.id.layout_menu_3);
            rotateItem.setOnClickListener(menuClickListener);

            editItem = menuView.findViewById(R.id.layout_menu_4);
            editItem.setOnClickListener(menuClickListener);

            menuPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            menuPopup.setOutsideTouchable(true);
        } else {
            menuPopup.dismiss();
        }

        // Copies the cell's tag, which is its CollageImage, so menuClickListener knows which image
        // to act on.
        pickItem.setTag(v.getTag());
        flipItem.setTag(v.getTag());
        rotateItem.setTag(v.getTag());
        editItem.setTag(v.getTag());

        menuPopup.showAsDropDown(v, 0, 0, Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Opens the album picker. A result with images or a file replaces both the bitmap, decoded
     * within cellSize, and sqlInfo, so a later edit starts from the new photo; any other result
     * leaves the cell as it was.
     */
    private void pickImage(CollageImage image) {
        TuAlbumMultipleComponent component = TuSdkGeeV1.albumMultipleCommponent(this, new TuSdkComponent.TuSdkComponentDelegate() {
            @Override
            public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
                if (result.images != null || result.imageFile != null) {
                    image.bitmap = BitmapHelper.getBitmap(result.imageSqlInfo, true, new TuSdkSize(cellSize, cellSize));
                    image.sqlInfo = result.imageSqlInfo;

                    THImageView imageView = cellViews.get(image.index);
                    imageView.setImageBitmap(image.bitmap);
                }
            }
        });
        // 处理完成后自动关闭组件
        component.setAutoDismissWhenCompleted(true);
        component.showComponent();
    }

    /**
     * Draws a mirrored copy into a new bitmap of the same size and config and replaces
     * image.bitmap with it. Scaling x by -1 and then shifting by the width maps x to width - x:
     * with a width of 100, x = 10 goes to -10 and then to 90.
     */
    private void flipImage(CollageImage image) {
        Bitmap bitmap = image.bitmap;

        Bitmap flipBitmap = Bitmap.createBitmap(bitmap.getWidth(),bitmap.getHeight(),bitmap.getConfig());

        Canvas canvas = new Canvas(flipBitmap);

        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);

        Matrix matrix = new Matrix();
        matrix.setScale(-1, 1); //翻转
        matrix.postTranslate(bitmap.getWidth(), 0);//位移

        canvas.drawBitmap(bitmap,matrix, paint);//将原图按照重新定义的paint绘制到画布上

        image.bitmap = flipBitmap;

        THImageView imageView = cellViews.get(image.index);
        imageView.setImageBitmap(image.bitmap);
    }

    /**
     * Turns the photo 90 degrees clockwise into a new bitmap, which swaps its sides (540x300
     * becomes 300x540); the true argument filters the result. A photo that is not yet decoded is
     * left alone.
     */
    private void rotateImage(CollageImage image) {
        if(image.bitmap == null) {
            return;
        }

        Matrix matrix = new Matrix();
        matrix.setRotate(90);
        int iw = image.bitmap.getWidth();
        int ih = image.bitmap.getHeight();
        image.bitmap = Bitmap.createBitmap(image.bitmap, 0, 0, iw, ih, matrix, true);

        THImageView imageView = cellViews.get(image.index);
        imageView.setImageBitmap(image.bitmap);
    }

    /**
     * Opens the editor on the current bitmap and its sqlInfo; when the editor finishes, the result
     * is decoded within cellSize and shown in the cell at image.index.
     */
    private void editImage(CollageImage image) {
        TuSdkGeeV1.editMultipleCommponent(this, new TuSdkComponent.TuSdkComponentDelegate() {
            @Override
            public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
                TLog.d("onEditMultipleComponentReaded: %s | %s", result, error);
                image.bitmap = BitmapHelper.getBitmap(result.imageSqlInfo, true, new TuSdkSize(cellSize, cellSize));
                THImageView imageView = cellViews.get(image.index);
                imageView.setImageBitmap(image.bitmap);
            }
        }).setImage(image.bitmap)
                .setImageSqlInfo(image.sqlInfo)
                .setAutoDismissWhenCompleted(true)
                .showComponent();
    }

    /**
     * Adds one CollageLayout per array element. Null or empty input adds none, and a parse failure
     * stops the loop, leaving the layouts added before it.
     */
    private void parseLayouts(String json) {
        if(StringUtils.isEmpty(json)) {
            return;
        }

        try {
            JSONArray jsonInfos = new JSONArray(json);

            for(int i=0;i<jsonInfos.length();i++) {
                JSONObject jsonObject = (JSONObject)jsonInfos.get(i);
                CollageLayout layout = new CollageLayout();
                layout.parse(jsonObject);
                collageLayouts.add(layout);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Lines are joined without separators, which JSON tolerates. On failure it shows a toast and
     * returns null, which parseLayouts treats as empty.
     */
    private String readAsset(String name) {
        try {
            InputStreamReader inputReader = new InputStreamReader( getAssets().open("collage/" + name), StandardCharsets.UTF_8);
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            StringBuilder result = new StringBuilder();
            while((line = bufReader.readLine()) != null)
                result.append(line);

            inputReader.close();
            bufReader.close();

            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
            showToast("There is a problem");
        }

        return null;
    }

    /**
     * Builds a preview thumbnail with the same nesting as createCellLayout: an outer LinearLayout
     * in info.orientation, one child per row weighted by row.weight, and one view per cell
     * weighted by cell.weight with dp margins turned into pixels. These cells are plain ImageViews
     * with no listener and are not recorded in cellViews.
     */
    private View createPreviewLayout( CollageLayout info) {
        LinearLayout parent = new LinearLayout(this);
        LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        int padding = DisplayUtils.dpToPx(this, 1.0f);
        parent.setPadding(padding,padding,padding,padding);

        parent.setLayoutParams(linearLayoutParam);
        parent.setOrientation(info.orientation);

        parent.setBackgroundResource(R.color.color_screen_bg);

        for(CollageRow row : info.rows) {
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, row.weight));
            linearLayout.setOrientation(row.orientation);
            linearLayout.setBackgroundResource(R.color.color_screen_bg);

            for(CollageCell cell : row.cells) {
                ImageView imageView = new ImageView(this);

                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams. MATCH_PARENT, cell.weight);

                param.setMargins(DisplayUtils.dpToPx(this, cell.marginLeft),DisplayUtils.dpToPx(this, cell.marginTop),DisplayUtils.dpToPx(this, cell.marginRight),DisplayUtils.dpToPx(this, cell.marginBottom));

                imageView.setLayoutParams(param);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackgroundResource(R.color.colorGray);

                linearLayout.addView(imageView);
            }

            parent.addView(linearLayout);
        }

        return parent;
    }

    /**
     * Builds the editable grid. Each cell starts with the def_null placeholder and no tag, so
     * showMenu ignores it until its photo is put in.
     */
    private View createCellLayout(CollageLayout info) {
        LinearLayout parent = new LinearLayout(this);
        LinearLayout.LayoutParams linearLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        int padding = DisplayUtils.dpToPx(this, 1.0f);
        parent.setPadding(padding,padding,padding,padding);

        parent.setLayoutParams(linearLayoutParam);
        parent.setOrientation(info.orientation);

        parent.setBackgroundResource(R.color.color_screen_bg);

        // The previous grid's views are being discarded, and the indexes below must start again at
        // 0.
        cellViews.clear();

        for(CollageRow row : info.rows) {
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, row.weight));
            linearLayout.setOrientation(row.orientation);
            linearLayout.setBackgroundResource(R.color.color_screen_bg);

            for(CollageCell cell : row.cells) {
                THImageView imageView = new THImageView(this);
                imageView.setOnClickListener(cellClickListener);

                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams. MATCH_PARENT, cell.weight);

                param.setMargins(DisplayUtils.dpToPx(this, cell.marginLeft),DisplayUtils.dpToPx(this, cell.marginTop),DisplayUtils.dpToPx(this, cell.marginRight),DisplayUtils.dpToPx(this, cell.marginBottom));

                imageView.setLayoutParams(param);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackgroundResource(R.color.colorGray);
                imageView.setImageResource(R.mipmap.def_null);

                linearLayout.addView(imageView);

                cellViews.add(imageView);
            }

            parent.addView(linearLayout);
        }

        return parent;
    }

    /**
     * Replaces the whole grid with one built from the chosen layout.
     */
    private void selectLayout(int position) {
        collageContainer.removeAllViews();
        View view = createCellLayout(collageLayouts.get(position));
        collageContainer.addView(view);
        adapter.highlightSelected(position);
    }

    /**
     * Tag i is the index into collageLayouts that layoutClickListener reads back. The first layout
     * is then selected so the grid exists before loadImages runs.
     */
    private void populateLayouts() {
        for(int i=0;i<collageLayouts.size();i++) {
            View layoutView = createPreviewLayout(collageLayouts.get(i));
            layoutView.setOnClickListener(layoutClickListener);
            layoutView.setTag(i);
            adapter.addItemView(layoutView);
        }
        selectLayout(0);
    }

    private View.OnClickListener menuClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag holds the CollageImage that showMenu copied from the cell.
            CollageImage data = (CollageImage) v.getTag();

            // Items 1 to 4 map to pick, flip, rotate and edit.
            if(v.getId() == R.id.layout_menu_1) {
                pickImage(data);
            } else if(v.getId() == R.id.layout_menu_2) {
                flipImage(data);
            } else if(v.getId() == R.id.layout_menu_3) {
                rotateImage(data);
            } else if(v.getId() == R.id.layout_menu_4) {
                editImage(data);
            }
        }
    };


    /**
     * Reads images.get(i) for every cell, so the layout must not have more cells than there are
     * images. Cells whose bitmap is still null keep the placeholder and stay untagged.
     */
    private void refreshCells() {
        synchronized(this) {
            for (int i = 0; i < cellViews.size(); i++) {
                final THImageView imageView = cellViews.get(i);
                final CollageImage data = images.get(i);
                if (data.bitmap != null) {
                    imageView.setImageBitmap(data.bitmap);
                    imageView.setTag(data);
                }
            }
        }
    }

    /**
     * All CollageImages are added to images before any decode finishes. Each decode runs on the
     * executor, and its result goes through imageHandler so that views are touched only on the
     * main thread.
     */
    private void loadImages(ArrayList<ImageSqlInfo> infos) {
        for(int i = 0;i<infos.size();i++) {
            final ImageSqlInfo info = infos.get(i);
            CollageImage image = new CollageImage(info, null);
            image.index = i;
            images.add(image);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    image.bitmap = BitmapHelper.getBitmap(image.sqlInfo, true, new TuSdkSize(cellSize, cellSize));

                    Message message = new Message();
                    message.obj = image;
                    imageHandler.sendMessage(message);
                }
            });
        }
    }

    /**
     * Created along with the activity on the main thread, so handleMessage runs there. Tagging the
     * cell is what lets showMenu open its menu, and looking up cellViews at delivery time follows
     * whichever layout is current.
     */
    private final Handler imageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CollageImage image = (CollageImage)msg.obj;
            THImageView imageView = cellViews.get(image.index);
            imageView.setTag(image);
            imageView.setImageBitmap(image.bitmap);
        }
    };

    /**
     * A user who is not validated finishes the save here: closing the ad saves the collage and
     * finishes the screen.
     */
    private void initAd() {
        ///广告
        //新建一个InterstitialAd
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.ad_app_chaye));

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdClosed() {
                saveCollage();
                finish();
            }
        });
    }

    private void loadAd() {
        //如果ad没有加载以及没有加载完成 调用loadad 方法
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    //显示广告
    private boolean showAd() {
        //如果插屏成功加载，显示
        if (mInterstitialAd!= null&& mInterstitialAd.isLoaded() ) {
            mInterstitialAd.show();
            return true;
        }
        // False tells onRightButtonClick that nothing was shown, so it must save now.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_collage_picture);

        // Must be set before loadImages queues decodes that read it.
        cellSize = screenWidth/2;

        ArrayList<ImageSqlInfo> infos = (ArrayList<ImageSqlInfo>)getIntent().getSerializableExtra("images");
        // imageCount must be set before initViews chooses the layout file, and initViews must
        // build cellViews before loadImages, whose handler indexes into them.
        imageCount = infos.size();

        initTitleBar();
        setTitleText(R.string.picture_collage_title);
        setRightImage(R.mipmap.ic_download);
        showRightButton();

        initViews();

        loadImages(infos);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops new tasks, but decodes already queued still run.
        executor.shutdown();
    }

    @Override
    public void onRightButtonClick() {
        // Validated users save straight away with no ad.
        if(SCApplication.validated) {
            saveCollage();
            closeScreen();
        } else {
            // The save happens in onAdClosed; with no interstitial loaded, it happens at once.
            if (!showAd()) {
                saveCollage();
                closeScreen();
            }
        }
    }
}
