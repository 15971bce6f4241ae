package com.mm.professional.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.mm.professional.ProfessionalApplication;
import com.mm.professional.config.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The app-detail script: the image mode stored under "appDetailText" ends up in the content folder.
 */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void appDetailFileHoldsTheStoredImageMode() throws Exception {
        // The application under test is a ProfessionalApplication, whose onCreate sets the content root.
        Application application = RuntimeEnvironment.getApplication();
        assertEquals(application.getFilesDir(), ProfessionalApplication.filesDirectory);

        File script = new File(new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2),
                FileUtils.APP_DETAIL_FILE);

        // Nothing stored yet: the script still declares the variable.
        FileUtils.appDetailjsFileCreation(application);
        assertEquals("var appDetail = \"\";\n", read(script));

        // HomeActivity's switch to online images stores "Min" as a script literal.
        StorageUtil.getInstance(application).setString("appDetailText", "\"Min\"");
        FileUtils.appDetailjsFileCreation(application);
        assertEquals("var appDetail = \"Min\";\n", read(script));
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
