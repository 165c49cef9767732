package jp.co.garrovia.misasagi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that, without an EXACTLY height, reports the summed height of its items instead of its
 * own scrolling height. Under UNSPECIFIED the sum is not capped. Under AT_MOST it is capped at the
 * given size.
 */
public class MesuredListView  extends ListView {

        /**
         * This is a safe limit for the number of list view rows that will be measured and included in a Parent ListView
         */
        private static final int MAX_SIZE = 99;



        /**
         * You can use this constructor to instantiate the Custom ListView when you inflate a layout
         * that includes an object of this class
         * @param context
         * @param attrs
         */
        public MesuredListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }



        /**
         * Measures the list items (up to MAX_SIZE) so the list takes the height of its content.
         */
        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

            // You must call the superclass's onMeasure method first!
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // The desired height
            int desiredHeight;

            // The mode of the MeasureSpec
            int measureMode = MeasureSpec.getMode(heightMeasureSpec);

            // The current size
            int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

            // Are we exactly matching the parent view, or do we have to measure?
            if(measureMode == MeasureSpec.EXACTLY) {

                // Exact size; no need to measure anything
                desiredHeight = getMeasuredHeight();

            } else {

                // Grab the ListView's adapter
                ListAdapter adapter = getAdapter();

                // An empty adapter yields height 0 even when the parent allows more.
                if(adapter == null || adapter.isEmpty()) {

                    // No adapter, so no items
                    desiredHeight = 0;

                } else {

                    // Add all the list items (limited to MAX_SIZE)
                    int numberOfItems = 0;
                    // A divider is counted once per measured item, including after the last one.
                    // For example, 3 items of 48 px with a 2 px divider give 144 + 6 = 150.
                    int summedItemHeights = 0;
                    // Only the first MAX_SIZE (99) items are counted. getView is called with no
                    // convertView, so each pass builds new item views.
                    while(numberOfItems < adapter.getCount() && numberOfItems < MAX_SIZE) {

                        // Cumulate the height of the item itself
                        View listItem = adapter.getView(numberOfItems, null, this);

                        // ListView uses AbsListView.LayoutParams, so a basic one is set on ViewGroup items
                        // before calling measure().
                        if(listItem instanceof ViewGroup) {
                            // Only ViewGroup items get these params, so measure() finds the
                            // AbsListView.LayoutParams it expects.
                            listItem.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        }

                        // Measure the item
                        listItem.measure(widthMeasureSpec, heightMeasureSpec);

                        // Cumulate it
                        summedItemHeights += listItem.getMeasuredHeight();
                        numberOfItems++;

                    }

                    // Set the desired height to the cumulated height of the list items
                    desiredHeight = summedItemHeights + (getDividerHeight() * numberOfItems);

                }

                // What does it say?
                if(measureMode == MeasureSpec.AT_MOST) {

                    // Hm, we are not to exceed the measuredHeight, so we'll cap it
                    if(desiredHeight > measuredHeight) desiredHeight = measuredHeight;

                }

            }

            // Set the measured height
            setMeasuredDimension(getMeasuredWidth(), desiredHeight);

        }



}
