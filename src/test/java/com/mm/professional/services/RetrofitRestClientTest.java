/*
 * Each test executes one call synchronously through the ApiService that RetrofitRestClient builds
 * for Configuration.BASE_URL and asserts on the parsed model objects. The expected values are the
 * sample data's answers, so a change to that data means changing these assertions.
 */
package com.mm.professional.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mm.professional.TestProfessionalApplication;
import com.mm.professional.config.Configuration;
import com.mm.professional.model.DrugResponse;
import com.mm.professional.model.DrugViewKeyResponse;
import com.mm.professional.model.MediaResponse;
import com.mm.professional.model.NewsMediaResponse;
import com.mm.professional.model.TopicSync;
import com.mm.professional.model.VideokeyResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import retrofit2.Response;

/**
 * Each REST call through the app's own client against the stub server (started in-process by the
 * test application), answered from the sample data. The server routes by the last path segment,
 * so the paths here keep the callers' endpoint names with a neutral prefix.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrofitRestClientTest {

    /**
     * JUnit makes one instance per test method, so each test builds its own client. BASE_URL
     * reaches the stub server because the test application sets the server property before
     * Configuration is read.
     */
    private final RetrofitRestClient.ApiService api = new RetrofitRestClient().urlInfoRetrofit(Configuration.BASE_URL);

    @Test
    public void topicSyncGivesTheContentDateAndFullUpdateFlag() throws Exception {
        // execute() blocks on the test thread until the answer arrives, so no looper idling is
        // needed.
        TopicSync sync = api.getTopicSyncResponse("manuals/v1/topicsyncdate", Configuration.VERSION, Configuration.LOCALE)
                .execute().body();
        assertEquals("2026-12-17T00:00:00", sync.getTopicSyncDate());
        // The full-update flag arrives as the string "true", not as a boolean.
        assertEquals("true", sync.getUpdateFull());
    }

    @Test
    public void userOptionIsConfirmed() throws Exception {
        // The device id and the "Min" mode are sample arguments; the body parses to a Boolean.
        Boolean answer = api.getUserOperationResponse("publisher/v1/setuseroption", Configuration.VERSION,
                Configuration.LOCALE, Configuration.BRAND, "device-1", "Min", "Android").execute().body();
        assertEquals(Boolean.TRUE, answer);
    }

    @Test
    public void drugPageByIdAndUnknownDrug() throws Exception {
        String path = "manuals/v1/" + Configuration.MONOGRAPH;
        DrugResponse drug = api.getDrugDetails(path, Configuration.VERSION, Configuration.LOCALE, Configuration.COUNTRY,
                "examplol").execute().body();
        assertEquals("Examplol", drug.getTitle());
        // The failure message joins the whole page so a miss shows it. Images must be relative
        // links under ../~/media/.
        assertTrue(drug.getHeader() + drug.getBody() + drug.getFooter(), drug.getBody().contains("<img src=\"../~/media/"));

        // An unknown id: no body, which the callers' onResponse handlers catch.
        Response<DrugResponse> unknown = api.getDrugDetails(path, Configuration.VERSION, Configuration.LOCALE,
                Configuration.COUNTRY, "no-such-drug").execute();
        assertFalse(unknown.isSuccessful());
        // For a 404, Retrofit leaves body() null.
        assertEquals(404, unknown.code());
        assertNull(unknown.body());
    }

    @Test
    public void drugViewKeyAndVideoKey() throws Exception {
        DrugViewKeyResponse viewKey = api.getDrugViewKey("app/v1/viewkey", Configuration.VERSION, Configuration.LOCALE, "drug")
                .execute().body();
        // Only the key's form is checked: sixteen lowercase hex digits.
        assertTrue(viewKey.getKey(), viewKey.getKey().matches("[0-9a-f]{16}"));

        VideokeyResponse videoKey = api.getvideoKeyResponse("app/v1/videokey").execute().body();
        assertEquals("1234500001", videoKey.getAccountId());
        assertEquals("sample-policy-key-7f3a", videoKey.getPolicyKey());
    }

    @Test
    public void mediaListsByTypeAndDate() throws Exception {
        // A since-date of 18000101T000000 lies before every sample item, so all case studies come
        // back.
        List<MediaResponse> cases = api.getResourceResponse("manuals/v1/media", Configuration.VERSION, Configuration.LOCALE,
                Configuration.COUNTRY, "casestudies", "18000101T000000").execute().body();
        assertEquals(2, cases.size());
        assertEquals("Tight Chest After a Run", cases.get(0).getTitle());
        // The expected link is built from SERVER_URL because the server's port is chosen fresh at
        // each start.
        assertEquals(TestProfessionalApplication.SERVER_URL + "pages/case-chest.html", cases.get(0).getUrl());

        // Only the quizzes changed after the given date.
        List<MediaResponse> quizzes = api.getResourceResponse("manuals/v1/media", Configuration.VERSION, Configuration.LOCALE,
                Configuration.COUNTRY, "quizzes", "20261201T000000").execute().body();
        // With the later date only one quiz is left.
        assertEquals(1, quizzes.size());
        assertEquals("Pulse Basics Quiz", quizzes.get(0).getTitle());
    }

    @Test
    public void newsListNewestFirst() throws Exception {
        List<NewsMediaResponse> news = api.getNewsResponse("api/v1/news", Configuration.VERSION, Configuration.LOCALE)
                .execute().body();
        assertEquals(2, news.size());
        // Item ids are strings; "201" is the newest item.
        assertEquals("201", news.get(0).getItemId());
        assertEquals("New Sample Topics on Breathing", news.get(0).getTitle());
        assertEquals(TestProfessionalApplication.SERVER_URL + "pages/news/breathing.png", news.get(0).getImageUrl());
    }
}
