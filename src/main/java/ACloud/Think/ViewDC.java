package ACloud.Think;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/**
 * The tall drawing surface inside the scroll views. The native library sets its fields: mSVCount
 * segments, each with a state in mSVs and an idle-update flag in mSVh; mCanvas is set only while
 * the whole surface is drawn at once.
 */
public class ViewDC extends View {
    public long mID;
    public Canvas mCanvas = null;
    public int mSVCount;
    public int[] mSVs;
    public boolean[] mSVh;

    public ViewDC(Context context) {
        super(context);
    }
}
