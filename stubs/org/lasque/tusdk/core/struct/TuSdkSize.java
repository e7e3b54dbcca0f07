// Stand-in for the TuSDK photo SDK's size.
package org.lasque.tusdk.core.struct;

public class TuSdkSize {
    public final int width;
    public final int height;

    public TuSdkSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
