/*
 * Reads a text record from a stream: four signed bytes for the area, then an int resource id for
 * the sheet name, eight bytes in all. The area array is handed out and replaced by reference, not
 * copied.
 */
package com.talriro.androiddistrict;

import java.io.DataInputStream;
import java.io.IOException;

public class ObjectText {
    private byte[] mArea;
    private int mSheetNameRid;

    public ObjectText(DataInputStream dataInputStream) throws IOException {
        mArea = new byte[]{dataInputStream.readByte(), dataInputStream.readByte(), dataInputStream.readByte(), dataInputStream.readByte()};
        mSheetNameRid = dataInputStream.readInt();
    }

    public byte[] getArea() {
        return mArea;
    }

    public void setArea(byte[] area) {
        mArea = area;
    }

    public int getSheetNameRid() {
        return mSheetNameRid;
    }

    public void setSheetNameRid(int sheetNameRid) {
        mSheetNameRid = sheetNameRid;
    }
}
