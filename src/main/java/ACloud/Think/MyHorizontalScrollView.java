/*
 * Horizontal scroll view that stops automatic scrolling toward a requested child rectangle. It
 * also reacts to its own scrolling when its content is a MyScrollView holding a LinearLayout whose
 * first child is a ViewDC. In that case it divides the ViewDC's laid-out height into mSVCount
 * vertical segments. Segments near the inner view's vertical scroll position that are already in
 * state 1 or -1 get a one-time TableIdleUpdate, and other nearby segments are set to -1. The base
 * onScrollChanged runs on every path.
 */
package ACloud.Think;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class MyHorizontalScrollView extends HorizontalScrollView 
{
    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) 
    {  
        super(context, attrs, defStyle);  
    } 
  
    public MyHorizontalScrollView(Context context, AttributeSet attrs) 
    {  
        super(context, attrs);  
    } 
    
    public MyHorizontalScrollView(Context context) 
    {  
        super(context);  
    }
    
    @Override  
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect r) 
    {
    	// Returning 0 means the view never scrolls on its own to bring a focused or requested
    	// child rectangle on screen.
    	return 0;
    }
    
    @Override
    public void requestChildFocus(View child, View focused) 
    {    	
    	super.requestChildFocus(child, focused);
    }
    
    @Override  
    protected void onScrollChanged(int l, int t, int oldl, int oldt) 
    {    	
    	if(this.getChildAt(0)==null)
    	{
    		super.onScrollChanged(l, t, oldl, oldt);
    		return;
    	}
    	
		// The type checks compare class names by substring, so any class whose name contains
		// ".MyScrollView" passes before the cast.
		if(!this.getChildAt(0).getClass().getName().contains(".MyScrollView"))
		{
    		super.onScrollChanged(l, t, oldl, oldt);
			return;
		}
		
		MyScrollView ss = (MyScrollView)this.getChildAt(0);
		
    	if(ss.getChildAt(0)==null)
    	{
    		super.onScrollChanged(l, t, oldl, oldt);
			return;
    	}
    	
		View linearLayout = ss.getChildAt(0);
		
		if(linearLayout==null)
		{
    		super.onScrollChanged(l, t, oldl, oldt);
			return;
		}
		
		if(!linearLayout.getClass().getName().contains(".LinearLayout"))
		{
    		super.onScrollChanged(l, t, oldl, oldt);
			return;
		}
		
    	LinearLayout ll = (LinearLayout)linearLayout;
    	
    	if(ll.getChildAt(0)==null)
    	{
    		super.onScrollChanged(l, t, oldl, oldt);
			return;
    	}
    			
		if(!ll.getChildAt(0).getClass().getName().contains(".ViewDC"))
		{
    		super.onScrollChanged(l, t, oldl, oldt);
			return;
		}
    	   		
    	ViewDC vd = (ViewDC)ll.getChildAt(0);
    	
    	if(vd.mSVCount>0)
    	{
    		// The segment pass runs only while vd.mCanvas is null.
    		if(vd.mCanvas==null)
    		{
    			// The vertical position comes from the inner MyScrollView, since this view scrolls
    			// only horizontally.
    			int y = ss.getScrollY();
    		    	
    	    	ViewGroup.LayoutParams lp = vd.getLayoutParams();
    	    	
    	    	// gScreenWidth must be nonzero or this throws. Example: a width of 2160 on a 1080
    	    	// screen gives FrameCount 2, so ScreensAhead is 10/2 = 5 screens.
    	    	int FrameCount = lp.width / mainWnd.gScreenWidth;
    	    	
    	    	if(FrameCount<1) FrameCount = 1;
    	    	
    	    	int ScreensAhead = 10; // screens to prepare ahead, shared among horizontal frames
    	    	
    	    	// Integer division can reach 0 for wide content, so the result is kept at least 1.
    	    	// Example: FrameCount 11 gives 10/11 = 0, which becomes 1.
    	    	ScreensAhead = Math.max(ScreensAhead/FrameCount, 1);
    	    	
    	    	int h = lp.height;
    	        
    	    	int UnitHeight = h/vd.mSVCount;
    	    	// Each segment is at least ScreensAhead screens tall, capped at h. Example: h 20000,
    	    	// 4 segments, screen 1920, ScreensAhead 10 gives max(5000, 19200) = 19200.
    	    	UnitHeight = Math.max(UnitHeight, mainWnd.gScreenHeight*ScreensAhead);
    	    	int ClientHeight = UnitHeight;
    	        // Segments are never taller than the whole content, so a short ViewDC becomes a
    	        // single full-height segment.
    	        if(UnitHeight>h) {ClientHeight = h; UnitHeight = h;}        
    	        
    	        boolean need_update = false;
    	        // Segments start at current and are ClientHeight tall, and a segment that would
    	        // pass h is cut to end at h. Example: h 20000, unit 19200 and 4 segments give
    	        // ranges starting at 0, 19200 (cut to 800), then 20000 twice with height 0.
    	        for (int i=0, current=0; i<vd.mSVCount; i++, current+=ClientHeight)
    	        {      	           
    	            if (i == vd.mSVCount - 1)
    	            {
    	                ClientHeight = h - current;
    	            }
    	            if (current + ClientHeight > h)
    	            {
    	                ClientHeight = h - current;
    	            }
    	            
    	            // A segment is in range when it overlaps [y, y + screenHeight*ScreensAhead].
    	            if (((current+ClientHeight>=y) && (current<=y+mainWnd.gScreenHeight*ScreensAhead)))
    	            {
    	                // Segments already at 1 or -1 trigger TableIdleUpdate only once, guarded
    	                // by mSVh, and nothing here resets mSVh or marks out-of-range segments.
    	                if ((vd.mSVs[i] == 1) || (vd.mSVs[i] == -1))
    	                {
    	                    if (!vd.mSVh[i])
    	                    {
    	                        vd.mSVh[i] = true;
    	                        mainWnd.TableIdleUpdate(vd.mID);
    	                        need_update=true;
    	                    }                   
    	                }
    	                else
    	                {
    	                    vd.mSVs[i] = -1;    	                    
    	                    need_update = true;
    	                }
    	            }
    	        }
    	        
    	        // A redraw is requested only when some segment's state changed in this pass.
    	        if(need_update) vd.invalidate();
    	    }
    	}
    	
    	super.onScrollChanged(l, t, oldl, oldt);
    }
}
