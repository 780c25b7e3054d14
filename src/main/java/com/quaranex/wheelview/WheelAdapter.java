package com.quaranex.wheelview;

/**
 * Wheel adapter provides values and views for wheel.
 * <p>getItemsCount() - returns count of wheel items
 * <p>getItem(int) - returns wheel item text for specified index
 */
public interface WheelAdapter {
    /**
     * Returns items count
     * @return the items count
     */
    public int getItemsCount();
    
    /**
     * Returns a wheel item by index
     * @param index the item index
     * @return the wheel item text or null
     */
    public String getItem(int index);
    
    /**
     * Returns maximum item length. It is used to determine the wheel width 
     * If -1 is returned there will be used the default wheel width.
     * @return the maximum item length or -1
     */
    public int getMaximumLength();
}
