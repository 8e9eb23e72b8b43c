/*
 * Round-trips a list of JunkFilesEvent objects through a Bundle written to a Parcel and read back,
 * as when a selection is passed to another screen. It checks that path, type, size and the
 * selected flag survive, in their original order.
 */
package com.soldaro.goodcleaner.helper.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class JunkFilesEventTest {

    @Test
    public void selectedFindingsSurviveTheBundleToTheDeleteScreen() {
        JunkFilesEvent apk = new JunkFilesEvent("/sdcard/a.apk", JunkFilesEvent.FileType.APK, 2048);
        JunkFilesEvent log = new JunkFilesEvent("/sdcard/b.log", JunkFilesEvent.FileType.LOG, 10);
        // The log entry is deselected while the apk keeps its default, so both flag values are
        // tested.
        log.selected = false;
        ArrayList<JunkFilesEvent> list = new ArrayList<>();
        list.add(apk);
        list.add(log);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("selected", list);

        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        // Rewinds so reading starts at the bundle's first byte rather than at the end of what was
        // written.
        parcel.setDataPosition(0);
        // The class loader lets the bundle find JunkFilesEvent's Parcelable creator when its
        // contents are unpacked.
        Bundle read = parcel.readBundle(JunkFilesEvent.class.getClassLoader());
        parcel.recycle();
        ArrayList<JunkFilesEvent> back = read.getParcelableArrayList("selected");

        assertEquals("/sdcard/a.apk", back.get(0).path);
        assertEquals(JunkFilesEvent.FileType.APK, back.get(0).type);
        assertEquals(2048, back.get(0).size);
        // The apk was never changed, so true here also shows the default survives the trip.
        assertTrue(back.get(0).selected);
        assertEquals(JunkFilesEvent.FileType.LOG, back.get(1).type);
        assertFalse(back.get(1).selected);
    }
}
