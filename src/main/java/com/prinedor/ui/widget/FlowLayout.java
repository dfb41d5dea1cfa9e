/*
 * Arranges visible children left to right in rows, wrapping to a new row when the running width
 * reaches the content width, and stacks rows with a fixed vertical gap. onMeasure rebuilds the
 * list of Line rows on every pass, and onLayout only walks that list, so layout relies on a
 * preceding measure. Each Line keeps its children's summed width and its tallest child's height.
 * When surplus spacing applies, a row's leftover width is split evenly across its children, which
 * are widened and remeasured exactly.
 */
package com.prinedor.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.prinedor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {
	/**
	 * Rows with fewer children than this skip surplus spacing; the default 0 lets every row
	 * qualify.
	 */
	public int minUsesSurplusSpacingCount;
	private Line line = null;
	private List<Line> lines = new ArrayList<Line>();
	
	private boolean isUsesSurplusSpacing = true;
	/**
	 * Running width of the row being filled, including a trailing horizontal gap after each child.
	 */
	private int usedWidthSize = 0;
	
	private int vPadding = UIUtils.dip2px(10.0F);
	private int hPadding = UIUtils.dip2px(10.0F);
	
	public FlowLayout(Context context) {
		super(context);
	}
	
	public FlowLayout(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs,defStyle);
	}
	
	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getMinUsesSurplusSpacingCount() {
		return minUsesSurplusSpacingCount;
	}

	public void setMinUsesSurplusSpacingCount(int minUsesSurplusSpacingCount) {
		this.minUsesSurplusSpacingCount = minUsesSurplusSpacingCount;
	}

	public boolean isUsesSurplusSpacing() {
		return isUsesSurplusSpacing;
	}

	public void setUsesSurplusSpacing(boolean isUsesSurplusSpacing) {
		this.isUsesSurplusSpacing = isUsesSurplusSpacing;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);

	    int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
	    
	    sizeWidth = sizeWidth - getPaddingLeft() - getPaddingRight();
	    sizeHeight = sizeHeight - getPaddingTop() - getPaddingBottom();

	    reset();
	    
		int count = getChildCount();  
	    for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// GONE children are skipped and take no space in any row.
			if(child.getVisibility() != GONE){
				// 计算每个子Item的宽高  
				child.measure(MeasureSpec.makeMeasureSpec(sizeWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(sizeHeight, MeasureSpec.AT_MOST));
		        if(line == null){
		        	line = new Line();
		        }
		        
		        int width = child.getMeasuredWidth();
		        // Clamping lets an oversized child still count as exactly one full row's width.
		        if(width > sizeWidth){
		        	width = sizeWidth;
		        }
	            usedWidthSize += width;

	            // Example with content width 300 and gap 30: widths 100 and 100 give totals 100
	            // then 230, so both fit; a third 100 gives 360, which starts a new row. A child
	            // that exactly reaches the width also wraps, because the test is strict.
	            if(usedWidthSize < sizeWidth){
		            line.addView(child);
		            usedWidthSize += hPadding;
	            }else{
	    			if(line.getChildCount() != 0){
	            	   newLine();
	               }

		           usedWidthSize += width;  
		           line.addView(child);
		           usedWidthSize += hPadding;
	            }
			}

		}

		// The last row is never committed by newLine, so it is added here once it has children.
		if (line != null && line.getChildCount() > 0 && !lines.contains(line)) {
			lines.add(line);
		}		
		
		int mWidth = MeasureSpec.getSize(widthMeasureSpec);     
		int mHeight = 0;  
		
		if(lines.size() > 0){
			for(int i = 0; i < lines.size(); i++){
				mHeight += lines.get(i).height;
			}
			// Gaps appear only between rows, so n rows get n-1 gaps; with no rows the height stays
			// 0, padding included.
			mHeight += (vPadding * (lines.size()-1));
			mHeight += (getPaddingBottom() + getPaddingTop());
		}
		setMeasuredDimension(mWidth, mHeight);	
	}

	/**
	 * Clearing the rows keeps repeated measure passes from duplicating them.
	 */
	private void reset(){
		if(lines != null){
			lines.clear();
			line = new Line();
			usedWidthSize = 0;
		}				
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int leftPos = getPaddingLeft();
        int topPos = getPaddingTop();
        
        for (int i = 0, size = lines.size(); i < size; ++i) {
        	Line line = lines.get(i);
            line.layout(leftPos, topPos);
            // Advances by this row's height plus the row gap, matching the height summed in
            // onMeasure.
            topPos += line.height + vPadding;
        }

	}

	class Line {
		private int width;
		private int height;
		private List<View> lines;

		public Line() {

			if (lines == null) {
				lines = new ArrayList<View>();
			}
		}

		public void layout(int l, int t) {
			int childCount = this.getChildCount();
			if(childCount == 0){
				return;
			}
			int avgWidth = 0;
			int surplus = 0;
			boolean needScale = false;
			
		    int totalWidth = FlowLayout.this.getMeasuredWidth();
		    int paddingLeft = FlowLayout.this.getPaddingLeft();
		    int PaddingRight = FlowLayout.this.getPaddingRight();
		            
		    int aviWidth = totalWidth - paddingLeft - PaddingRight;		    
		    
		    if(FlowLayout.this.isUsesSurplusSpacing && childCount >= FlowLayout.this.minUsesSurplusSpacingCount){
		    	// Example: content width 300, children totalling 200, two children, gap 30: span
		    	// 230, surplus 70, each child widened by 35.
		    	int span = this.width + (hPadding * (childCount - 1));		    
		        surplus = aviWidth - span;
			    
			    if(surplus < 0){			
					needScale = false;
				}else{
			    	needScale = true;
			    	
			    	avgWidth = surplus / childCount;
			    	avgWidth = (int)(avgWidth + 0.5);			    	
			    }			    	
		    			    
		    }

			// Rows that overflow while surplus spacing applies fall to the else branch, which
			// places a child only when the row holds one.
			if(needScale || FlowLayout.this.isUsesSurplusSpacing == false || FlowLayout.this.minUsesSurplusSpacingCount > childCount){				
				for (int i = 0; i < childCount; i++) {
					View child = this.lines.get(i);					
					int mWidth = child.getMeasuredWidth() + avgWidth;
					int mHeight = child.getMeasuredHeight();
					
					// Centers shorter children vertically: a 40px child in a 60px row gets an
					// offset of 10.
					int dH = (int)((this.height - child.getMeasuredHeight()) / 2 + 0.5);
					dH = dH < 0 ? 0 : dH;
					
					// When surplus spacing is off, surplus stays 0 and children keep their
					// measured width.
					if (surplus != 0) {
						LayoutParams layoutParams = child.getLayoutParams();
						layoutParams.width = mWidth;	
						
						if (avgWidth > 0) {
							child.measure(MeasureSpec.makeMeasureSpec(mWidth, MeasureSpec.EXACTLY),
									MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
						}
					}								
					
					child.layout(l, t + dH,
							l + child.getMeasuredWidth(), t + dH + child.getMeasuredHeight());
					
					// Steps past the widened width, so later children shift right by the added
					// space.
					l += (mWidth + hPadding);
				}
			}else{
				if(getChildCount() == 1){
					View child = this.lines.get(0);
					child.layout(l, t,
							l + child.getMeasuredWidth(), t + child.getMeasuredHeight());
				}
			}			

		}

		public int getChildCount() {
			return lines.size();
		}
		

		public void addView(View view) {
			lines.add(view);
			this.width += view.getMeasuredWidth();
			int childHeight = view.getMeasuredHeight();
			this.height = childHeight > this.height ? childHeight : this.height;
		}				
	}
		
	/**
	 * Commits the current row and starts an empty one with its width counter reset.
	 */
	private void newLine() {  
	    lines.add(line);  
	    line = new Line();  
	    usedWidthSize = 0;       
	}
}
