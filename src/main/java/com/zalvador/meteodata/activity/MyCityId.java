/*
 * Maps a tile position from 0 to 8 to a fixed view id from 2000 to 2008, so tiles in the city grid
 * can refer to earlier tiles in their layout rules.
 */
package com.zalvador.meteodata.activity;

enum MyCityId {
    ID0(0, 2000), ID1(1, 2001), ID2(2, 2002), ID3(3, 2003),
    ID4(4, 2004), ID5(5, 2005),ID6(6, 2006), ID7(7, 2007),
    ID8(8, 2008);
    private int index;
    private int viewId;

    MyCityId(int index, int viewId) {
        this.index = index;
        this.viewId = viewId;
    }

    /**
     * Searches the constants in order; a position with no match returns -1.
     */
    public static int getId(int index) {
        int id = -1;
        for (MyCityId cityId : MyCityId.values()) {
            if (index == cityId.getIndex()) {
                id = cityId.getViewId();
                break;
            }
        }
        return id;
    }

    public int getIndex() {
        return index;
    }

    public int getViewId() {
        return viewId;
    }
}
