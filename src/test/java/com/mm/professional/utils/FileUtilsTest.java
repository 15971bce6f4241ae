package com.mm.professional.utils;

import static org.junit.Assert.assertEquals;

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
 * The app-detail script with no image mode stored: the pages still load a valid script. (ContentSyncTest
 * covers the stored "Min" mode.)
 */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void appDetailFileDeclaresTheVariableWithNothingStored() throws Exception {
        FileUtils.appDetailjsFileCreation(RuntimeEnvironment.getApplication());
        File script = new File(new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2),
                FileUtils.APP_DETAIL_FILE);
        assertEquals("var appDetail = \"\";\n", new String(Files.readAllBytes(script.toPath()), StandardCharsets.UTF_8));
    }
}
