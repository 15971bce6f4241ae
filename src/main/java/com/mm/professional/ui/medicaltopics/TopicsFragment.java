package com.mm.professional.ui.medicaltopics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mm.professional.ProfessionalApplication;
import com.mm.professional.R;
import com.mm.professional.common.HomeTitles;
import com.mm.professional.config.Configuration;
import com.mm.professional.model.ChapterResponse;
import com.mm.professional.model.ChapterTopics;
import com.mm.professional.model.Chapters;
import com.mm.professional.model.Favorite1Items;
import com.mm.professional.ui.about.AboutHomeFragment;
import com.mm.professional.ui.home.HomeActivity;
import com.mm.professional.utils.StorageUtil;

import java.io.File;
import java.net.URLDecoder;
import java.util.List;

/**
 * Shows one medical topic page, <topicId>.html from the content folder, in a WebView.
 * ChaptersFragment passes the topic with its section and chapter; the other screens pass its id,
 * its name or both, and the rest is looked up in Json/allchapterstopics.json. The right drawer
 * (navViewReader) holds the breadcrumb: section, chapter and topic.
 */
public class TopicsFragment extends Fragment implements View.OnClickListener {

    /** The chapters of the section last opened, set by ChaptersFragment. */
    public static List<Chapters> mChapters;
    /** The position in mChapters of the chapter shown, set by ChaptersFragment. */
    public static int mChapterParentPosition;
    /** The position of the topic in that chapter, or -1 when the whole chapter is shown. */
    public static int mChapterChildPosition;

    private WebView webView;
    private ImageView ivBmFavorite, ivBmNext;
    private TextView textView;
    private String parentTitle = "";
    private StorageUtil mStore;
    private File froot;
    private String topicId, topicName, sectionId, sectionName, chapterName;
    /** "AboutHomeFragment" once About has been opened from here, so that Next reopens it. */
    private String nextFragment = "";

    public TopicsFragment() {
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topics, container, false);
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        froot = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
        webView = view.findViewById(R.id.wvTopic);
        ivBmFavorite = view.findViewById(R.id.mIvBmbFavorite);
        ivBmNext = view.findViewById(R.id.mIvBmbNext);
        view.findViewById(R.id.mIvBmbPrevious).setOnClickListener(this);
        view.findViewById(R.id.mIvLcAbout).setOnClickListener(this);
        ivBmFavorite.setOnClickListener(this);
        ivBmNext.setOnClickListener(this);

        topicId = getArguments().getString("topicId");
        topicName = getArguments().getString("topicName");
        sectionId = getArguments().getString("sectionId");
        sectionName = getArguments().getString("sectionName");
        chapterName = getArguments().getString("chapterName");
        // Only ChaptersFragment passes the section; for the others the place is looked up.
        if (sectionName == null) {
            findTopic();
        }
        setTitle();
        ivBmFavorite.setImageResource(mStore.getListString("medicalTopicName_fav").contains(topicName)
                ? R.drawable.favoriteactive : R.drawable.bm_favorite_inactive);

        // The pages run scripts for their collapsible sections, as the table pages do.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return openLink(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Next goes forward in the page history, or back to About once it has been opened.
                ivBmNext.setVisibility(webView.canGoForward() || nextFragment.equals("AboutHomeFragment")
                        ? View.VISIBLE : View.GONE);
            }
        });
        webView.loadUrl("file://" + new File(froot, topicId + ".html").getAbsolutePath());
        return view;
    }

    /**
     * Finds the topic's section and chapter, and its id or name where only the other was given, in
     * Json/allchapterstopics.json. A chapter without topics is a page itself, so chapters match too.
     */
    private void findTopic() {
        try {
            String json = HomeActivity.readFile(new File(new File(froot, "Json"), "allchapterstopics.json").getAbsolutePath());
            List<ChapterResponse> sections = new Gson().fromJson(json, new TypeToken<List<ChapterResponse>>() {
            }.getType());
            for (ChapterResponse section : sections) {
                for (Chapters chapter : section.getChapters()) {
                    List<ChapterTopics> topics = chapter.getTopics();
                    if (topics == null || topics.isEmpty()) {
                        if (matches(chapter.getChapterId(), chapter.getTitle())) {
                            setPlace(section, chapter, chapter.getChapterId(), chapter.getTitle());
                            return;
                        }
                    } else {
                        for (ChapterTopics topic : topics) {
                            if (matches(topic.getTopicId(), topic.getTitle())) {
                                setPlace(section, chapter, topic.getTopicId(), topic.getTitle());
                                return;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A topic given by id matches by id; one given by name alone matches by name, ignoring case. */
    private boolean matches(String id, String title) {
        return topicId != null ? topicId.equals(id) : title.equalsIgnoreCase(topicName);
    }

    private void setPlace(ChapterResponse section, Chapters chapter, String id, String title) {
        sectionId = section.getSectionId();
        sectionName = section.getTitle();
        chapterName = chapter.getTitle();
        topicId = id;
        topicName = title;
    }

    /**
     * A local page opens as another topic; an anchor in this page, or a file that is not a page,
     * loads in place. A web link asks before leaving the app. Other links (drug:) do nothing here.
     */
    private boolean openLink(final String url) {
        try {
            if (url.startsWith("http")) {
                if (((ProfessionalApplication) getActivity().getApplication()).isNetworkAvailable()) {
                    new AlertDialog.Builder(getActivity()).setCancelable(false)
                            .setMessage(R.string.proceed_outside_app)
                            .setNegativeButton(R.string.noThanks, null)
                            .setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                }
                            }).show();
                }
                return true;
            }
            String root = "file://" + froot.getAbsolutePath() + "/";
            if (!url.startsWith(root)) {
                return true;
            }
            String page = URLDecoder.decode(url.substring(root.length()), "UTF-8").split("#")[0];
            if (page.endsWith(".html") && !page.equals(topicId + ".html")) {
                // A link to a missing page is swallowed and the current page stays.
                if (new File(froot, page).exists()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("topicId", page.substring(0, page.length() - ".html".length()));
                    open(new TopicsFragment(), bundle, "TopicFragment");
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /** Adds a screen opened from this topic; its back-stack name tells Back that a topic lies below. */
    private void open(Fragment fragment, Bundle bundle, String tag) {
        // "HomePage" matches none of the "Home" values that the titles are restored from.
        mStore.setString("Home", "HomePage");
        fragment.setArguments(bundle);
        getFragmentManager().beginTransaction().add(R.id.container_fragment, fragment, tag)
                .addToBackStack("topicFragment").commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mIvLcAbout:
                openAbout();
                break;
            case R.id.mIvBmbNext:
                // About comes first once it has been opened; otherwise forward in the page history.
                if (nextFragment.equals("AboutHomeFragment")) {
                    openAbout();
                } else if (webView.canGoForward()) {
                    webView.goForward();
                }
                break;
            case R.id.mIvBmbPrevious:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else if ("topics".equalsIgnoreCase(getArguments().getString("SearchActivity"))) {
                    getActivity().finish();
                } else {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.mIvBmbFavorite:
                toggleFavorite();
                break;
            default:
                break;
        }
    }

    /** About is added over this page with the arguments its Back needs to rebuild this topic. */
    private void openAbout() {
        Bundle bundle = new Bundle();
        bundle.putString("nextFragment", nextFragment);
        bundle.putString("topicName", topicName);
        bundle.putString("topicId", topicId);
        bundle.putString("SearchActivity", getArguments().getString("SearchActivity"));
        nextFragment = "AboutHomeFragment";
        open(new AboutHomeFragment(), bundle, "AboutHomeFragment");
        ivBmNext.setVisibility(View.VISIBLE);
    }

    /**
     * Adds the topic to the three parallel favourite lists (name, page id, category) or removes it. Removing it also empties the home slots that show it and drops its shortcut.
     */
    private void toggleFavorite() {
        List<String> names = mStore.getListString("medicalTopicName_fav");
        List<String> urls = mStore.getListString("medicalTopicUrl_fav");
        List<String> categories = mStore.getListString("medicalCategoryName_fav");
        int index = names.indexOf(topicName);
        if (index == -1) {
            names.add(topicName);
            urls.add(topicId);
            // The category is the kind, as the home slots and the shortcut list dispatch on it.
            categories.add("Medical Topics");
            ivBmFavorite.setImageResource(R.drawable.favoriteactive);
        } else {
            names.remove(index);
            urls.remove(index);
            categories.remove(index);
            for (String slot : new String[]{"Favorite1", "Favorite2", "Favorite3"}) {
                if (topicName.equals(mStore.getObject(slot, Favorite1Items.class).getName())) {
                    mStore.putObject(slot, null);
                }
            }
            List<String> shortcutNames = mStore.getListString("medicalTopicName_shortcuts");
            int position = shortcutNames.indexOf(topicName);
            if (position != -1) {
                // The first pinnedCount shortcuts are the pinned ones.
                int pinnedCount = mStore.getInt("pinnedCount");
                if (position < pinnedCount) {
                    mStore.setInt("pinnedCount", pinnedCount - 1);
                }
                for (String key : new String[]{"medicalTopicName_shortcuts", "medicalTopicUrl_shortcuts",
                        "medicalSectionName_shortcuts", "medicalChapterName_shortcuts"}) {
                    List<String> list = mStore.getListString(key);
                    list.remove(position);
                    mStore.putListString(key, list);
                }
            }
            ivBmFavorite.setImageResource(R.drawable.bm_favorite_inactive);
        }
        mStore.putListString("medicalTopicName_fav", names);
        mStore.putListString("medicalTopicUrl_fav", urls);
        mStore.putListString("medicalCategoryName_fav", categories);
    }

    /**
     * Fills the right drawer with this topic's section, chapter and topic (a chapter shown as a page
     * is not repeated). Section and chapter open the chapter list, the chapter expanded; the topic is
     * this page. The toolbar title, which carries the breadcrumb arrow here, opens the drawer.
     */
    public void createBreadCrumb() {
        try {
            final DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
            NavigationView navViewReader = getActivity().findViewById(R.id.navViewReader);
            // The image detail hides the drawer's view.
            navViewReader.setVisibility(View.VISIBLE);
            Menu menu = navViewReader.getMenu();
            menu.clear();
            if (sectionName != null) {
                menu.add(Menu.NONE, 1, 1, sectionName);
                menu.add(Menu.NONE, 2, 2, chapterName);
            }
            if (!topicName.equals(chapterName)) {
                menu.add(Menu.NONE, 3, 3, topicName);
            }
            navViewReader.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    drawer.closeDrawer(GravityCompat.END);
                    if (item.getItemId() != 3) {
                        Bundle bundle = new Bundle();
                        bundle.putString("chapterListResponse", sectionId);
                        bundle.putString("sectionName", sectionName);
                        bundle.putString("chapterName", item.getItemId() == 2 ? chapterName : null);
                        open(new ChaptersFragment(), bundle, "ChapterFragment");
                    }
                    return true;
                }
            });
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawer.openDrawer(GravityCompat.END);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Handles Back while this page is on screen. */
    public void internalBackpress() {
        try {
            // A topic opened from search owns its activity: Back returns to the search screen.
            if ("topics".equalsIgnoreCase(getArguments().getString("SearchActivity"))) {
                getActivity().finish();
            } else if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            } else {
                getActivity().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTitle() {
        try {
            textView.setText(Html.fromHtml(topicName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The title shown before this page, restored when it goes.
            textView = activity.findViewById(R.id.toolbartext);
            parentTitle = textView.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Screens added on top rewrite the shared toolbar, so the title is set again on each resume. */
    @Override
    public void onResume() {
        super.onResume();
        setTitle();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // The title opens the breadcrumb only while a topic shows; the next topic sets it again.
            textView.setOnClickListener(null);
            // AboutClicked is a one-shot flag: About rebuilt this page, whose title stays.
            if (mStore.getBoolean("AboutClicked")) {
                mStore.setBoolean("AboutClicked", false);
                setTitle();
            } else if (HomeTitles.of(mStore) != 0) {
                textView.setText(HomeTitles.of(mStore));
            } else {
                textView.setText(parentTitle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
