/*
 * Vertical scroll view that stops automatic scrolling toward a requested child rectangle and
 * tracks which parts of a ViewDC must be prepared as the user scrolls. When its content is a
 * LinearLayout whose first child is a ViewDC, the laid-out height is split into mSVCount segments.
 * Segments within ScreensAhead screens below the scroll position are marked -1 and reported
 * through TableToUpdate, and segments out of range are reset. onLayout records the pre-layout
 * scroll position in mainWnd whenever a layout moves it noticeably.
 */
package ACloud.Think;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView 
{
    public MyScrollView(Context context, AttributeSet attrs, int defStyle) 
    {  
        super(context, attrs, defStyle);  
    } 
  
    public MyScrollView(Context context, AttributeSet attrs) 
    {  
        super(context, attrs);  
    } 
    
    public MyScrollView(Context context) 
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
    	
		View linearLayout = this.getChildAt(0);
		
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
    	   	
    	ViewDC vd = (ViewDC) ll.getChildAt(0);
    	
    	if(vd.mSVCount>0)
    	{
    		if(vd.mCanvas==null)
    		{
    			int y = this.getScrollY();
    		    	
    	    	ViewGroup.LayoutParams lp = vd.getLayoutParams();
    	    	
    	    	// gScreenWidth must be nonzero here or the division throws.
    	    	int FrameCount = lp.width / mainWnd.gScreenWidth;
    	    	
    	    	if(FrameCount<1) FrameCount = 1;
    	    	
    	    	int ScreensAhead = 10; // screens to prepare ahead, shared among horizontal frames
    	    	
    	    	ScreensAhead = Math.max(ScreensAhead/FrameCount, 1);
    	    	
    	    	int h = lp.height;
    	        
    	    	int UnitHeight = h/vd.mSVCount;
    	    	// Example: h 20000, 4 segments, screen height 1920 and ScreensAhead 10 give
    	    	// max(5000, 19200) = 19200.
    	    	UnitHeight = Math.max(UnitHeight, mainWnd.gScreenHeight*ScreensAhead);
    	    	int ClientHeight = UnitHeight;
    	        if(UnitHeight>h) {ClientHeight = h; UnitHeight = h;}
    	        
    	        boolean need_update = false;
    	        // The last segment takes whatever height remains, and any segment that would pass
    	        // h is cut to end at h.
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
    	            
    	            // A segment is in range when it overlaps from the scroll position to
    	            // ScreensAhead screen heights below it.
    	            if (((current+ClientHeight>=y) && (current<=y+mainWnd.gScreenHeight*ScreensAhead)))
    	            {
    	                // Each in-range segment is reported only once, because it stays at -1
    	                // until it leaves the range.
    	                if ((vd.mSVs[i] != 1) && (vd.mSVs[i] != -1))
    	                {
    	                    vd.mSVs[i] = -1;    	                    
				
    	                    int scrollX = 0;
    	                    // The horizontal offset is passed only when the parent is a
    	                    // MyHorizontalScrollView, matched by class name. Otherwise the offset
    	                    // is 0.
    	                    if(this.getParent().getClass().getName().contains(".MyHorizontalScrollView"))
    	                    {				    	
    	                    	MyHorizontalScrollView hsv = (MyHorizontalScrollView)this.getParent();
				    	
    	                    	scrollX = hsv.getScrollX();
    	                    }
    	                    mainWnd.TableToUpdate(vd.mID, scrollX);
    	                    need_update = true;
    	                }
    	            }
    	            else
    	            {
    	            	// Leaving the range clears both the state and mSVh, so the segment is
    	            	// reported again when it comes back into view.
    	            	vd.mSVs[i] = 0;
    	            	vd.mSVh[i] = false;
    	            }
    	        }
    	        if(need_update) vd.invalidate();
    	    }
    	}
    	
    	super.onScrollChanged(l, t, oldl, oldt);
    }
    
    @Override  
    protected void onLayout(boolean changed, int left, int top,int right, int bottom) 
    {
		// The position is read before the base layout so that any scroll change caused by the
		// layout can be measured.
		int xp = this.getScrollX();
		int yp = this.getScrollY(); 
		
		super.onLayout(changed, left, top, right, bottom);
		
		int xa = this.getScrollX();
		int ya = this.getScrollY();
  	
		// remember the scroll position from before a layout that moved it
    	if( Math.abs(xa-xp)>10 || Math.abs(ya-yp)>10 )
    	if(mainWnd.gScrollView==null)
    	{
    		mainWnd.gScrollView = this;
    		mainWnd.gScrollViewX = xp;
    		mainWnd.gScrollViewY = yp;
    	}	
    }    
}
