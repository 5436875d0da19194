package mellerio.skia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YimaLibTest {

    private YimaLib lib;

    @Before
    public void setUp() {
        YimaLib.LoadLib();
        lib = new YimaLib();
        lib.Create();
        lib.RefreshDrawer(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888), null);
    }

    @Test
    public void keepsScaleAndCentreAndConvertsGeoToScreenAndBack() {
        lib.SetCurrentScale(50000f);
        lib.CenterMemMaps(1215000000, 310000000, true);

        assertEquals(50000f, lib.GetCurrentScale(), 0f);
        M_POINT centre = lib.getScrnPoFromGeoPo(1215000000, 310000000);
        assertEquals(400, centre.x);
        assertEquals(300, centre.y);

        // 0.01 degree east and north of the centre lies right of and above it
        M_POINT screen = lib.getScrnPoFromGeoPo(1216000000, 311000000);
        assertEquals(true, screen.x > 400 && screen.y < 300);
        M_POINT back = lib.getGeoPoFromScrnPo(screen.x, screen.y);
        // one pixel at 1:50000 is well under 0.0002 degree
        assertEquals(1216000000, back.x, 2000);
        assertEquals(311000000, back.y, 2000);
    }

    @Test
    public void licenceIsNotValidAfterKeyFromServer() {
        lib.SetLicenceKeyFromSvr("0123456789ABCDEF", "/data/WorkDir");
        assertFalse(lib.GetIfHadSetRightLicenceKey());
    }
}
