/*
 * Vertical scroll view that stops intercepting a touch gesture once the gesture has moved more
 * sideways than vertically, so horizontally scrolling children keep receiving it.
 */
package com.selsaza.vehiclex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class ContainHoViewScrollView extends ScrollView{
	private GestureDetector mGestureDetector;
    View.OnTouchListener mGestureListener;
    /**
     * Set to false by the first horizontal-leaning scroll step of a gesture and reset to true on
     * ACTION_UP.
     */
    private boolean canScroll;
 
    public ContainHoViewScrollView(Context context) {
        super(context);
        init();
    }

    public ContainHoViewScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContainHoViewScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
 
    private void init() {
        mGestureDetector = new GestureDetector(new YScrollDetector());
        canScroll=true;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(ev.getAction()==MotionEvent.ACTION_UP){
        	canScroll=true;
        }
        // Because && short-circuits, the gesture detector only sees events that the ScrollView
        // itself would intercept; interception needs both to return true.
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
    }

    // Return false if we're scrolling in the x direction  
    class YScrollDetector extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Once false, it stays false until the next ACTION_UP, even if later steps are
            // vertical.
            if(canScroll==true){
	        	if (Math.abs(distanceY) >= Math.abs(distanceX)) {  
	                canScroll=true;
	            } else {
	            	canScroll=false;
	            }
            }
        	return canScroll;
        }
    }
    
}
