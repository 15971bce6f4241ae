/*
 * Runs the About section screen. A column of nine labels each opens a detail screen on top of it,
 * a next arrow reopens the screen last picked, and a previous arrow steps back through the
 * fragment back stack. Two further links leave the app for a web page, but only after a connection
 * check and a confirmation dialog, and a label shows the installed version. State is shared
 * through the nextFragment field (the last screen picked, seeded from the arguments), the
 * StorageUtil singleton (keys "Home" and "AboutClicked") and the activity's toolbar title view.
 * Lifecycle order matters: onAttach captures the toolbar view and its current title, onCreateView
 * wires the listeners, onResume sets the About title and onDetach restores a title chosen from the
 * stored "Home" value.
 */
package com.mm.professional.ui.about;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mm.professional.ProfessionalApplication;
import com.mm.professional.R;
import com.mm.professional.common.CommonWebView;
import com.mm.professional.config.Configuration;
import com.mm.professional.services.ConnectionDetector;
import com.mm.professional.ui.calculator.CalculatorWebViewFragment;
import com.mm.professional.ui.calculator.CalculatorsFragment;
import com.mm.professional.ui.favorites.FavCalculatorsFragment;
import com.mm.professional.ui.favorites.FavMedicaltopicsFragment;
import com.mm.professional.ui.favorites.FavNewsFragment;
import com.mm.professional.ui.favorites.FavResourcesFragment;
import com.mm.professional.ui.favorites.FavVideosFragment;
import com.mm.professional.ui.favorites.FavoritesFragment;
import com.mm.professional.ui.home.HomeActivity;
import com.mm.professional.ui.medicaltopics.ChaptersFragment;
import com.mm.professional.ui.medicaltopics.SectionFragment;
import com.mm.professional.ui.medicaltopics.TopicsFragment;
import com.mm.professional.ui.news.NewsDetail;
import com.mm.professional.ui.news.NewsFragment;
import com.mm.professional.ui.resources.LabValuesDetailFragment;
import com.mm.professional.ui.resources.LabValuesFragment;
import com.mm.professional.ui.resources.QuizzesQuestionFragment;
import com.mm.professional.ui.resources.Resource3DModelDetail;
import com.mm.professional.ui.resources.Resource3DModelFragment;
import com.mm.professional.ui.resources.ResourceAudioDetailFragment;
import com.mm.professional.ui.resources.ResourceAudioFragment;
import com.mm.professional.ui.resources.ResourceCaseStudiesFragment;
import com.mm.professional.ui.resources.ResourceImageDetail;
import com.mm.professional.ui.resources.ResourceFigureFragment;
import com.mm.professional.ui.resources.ResourceImageFragment;
import com.mm.professional.ui.resources.ResourceLabTestDetailFragment;
import com.mm.professional.ui.resources.ResourceLabTestFragment;
import com.mm.professional.ui.resources.ResourcePodcastDetailFragment;
import com.mm.professional.ui.resources.ResourcePodcastFragment;
import com.mm.professional.ui.resources.ResourceQuizFragment;
import com.mm.professional.ui.resources.ResourceTableDetail;
import com.mm.professional.ui.resources.ResourceTablesFragment;
import com.mm.professional.ui.video.VideoFragment;
import com.mm.professional.ui.video.VideoPlayFragment;
import com.mm.professional.utils.StorageUtil;

import java.io.File;

/**
 * Uses the framework Fragment and FragmentManager, not the support ones. Every fragment it opens
 * goes into R.id.container_fragment with a back-stack entry, so back navigation and the previous
 * arrow both depend on the back-stack names chosen here.
 */
public class AboutHomeFragment extends Fragment {
    /**
     * Overlay shown when a web link is tapped without a connection. button2 hides it and button1
     * sends the user to Wi-Fi settings instead.
     */
    private LinearLayout mErrorPage;
    /**
     * The nine row labels share one highlight scheme: every row handler first resets all nine to
     * the unselected color and then colors only its own row. errtextview2 carries the message on
     * the error overlay, and tvFaVisit and tvFaContentProv are the two links that leave the app.
     */
    private TextView tvFaPrivacyPolicy, tvFaDisclaimer, tvFaTermsofuse, tvFaEditorPublishing, tvFaContributors, tvFaEditorialBoard,
            tvFaFAQ, tvFaReport, tvFaContinueRead, errtextview2, tvFaVisit, tvFaContentProv;
    /**
     * Name of the screen the next arrow will open. It starts as the "nextFragment" argument and is
     * overwritten by each row tap. Only the nine names tested in the next-arrow handler open
     * anything.
     */
    private String nextFragment;
    /**
     * App-wide storage singleton. It is read for "Home" when the toolbar title is restored, and
     * "AboutClicked" is written to true before internalBackpress rebuilds an earlier screen.
     */
    StorageUtil mStore;
    /**
     * The next arrow is made visible by each row tap. The previous arrow pops or rebuilds based on
     * the top back-stack entry.
     */
    private ImageView ivBmNext,ivBmPrevious;
    /**
     * The activity's toolbar title view, looked up in onAttach, not in this fragment's own layout.
     * onResume and onDetach both write to it, so it must be set before either runs.
     */
    private TextView textView;
    /**
     * Toolbar text as it stood when this fragment attached. onDetach compares it with the About
     * title to choose its fallback text.
     */
    String parentTitle;

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_home, container, false);
        mErrorPage = (LinearLayout) view.findViewById(R.id.mErrorPage);
        Button button1 = (Button) view.findViewById(R.id.button1);
        Button button2 = (Button) view.findViewById(R.id.button2);
        errtextview2 = (TextView) view.findViewById(R.id.errtextview2);
        // Uses the application context so the singleton does not hold on to this activity.
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        tvFaPrivacyPolicy = (TextView) view.findViewById(R.id.tvFaPrivacyPolicy);
        tvFaDisclaimer = (TextView) view.findViewById(R.id.tvFaDisclaimer);
        tvFaTermsofuse = (TextView) view.findViewById(R.id.tvFaTermsofuse);
        tvFaEditorPublishing = (TextView) view.findViewById(R.id.tvFaEditorPublishing);
        tvFaContributors = (TextView) view.findViewById(R.id.tvFaContributors);
        tvFaEditorialBoard = (TextView) view.findViewById(R.id.tvFaEditorialBoard);
        tvFaFAQ = (TextView) view.findViewById(R.id.tvFaFAQ);
        tvFaReport = (TextView) view.findViewById(R.id.tvFaReport);
        tvFaContinueRead = (TextView) view.findViewById(R.id.tvFaContinueRead);
        // Although these IDs carry an mLL prefix, both views are cast to TextView, so the layout
        // must declare them as TextView or a subclass or this cast throws.
        tvFaVisit = (TextView) view.findViewById(R.id.mLLFaVisit);
        tvFaContentProv = (TextView) view.findViewById(R.id.mLLFaContentProv);
        ivBmNext = (ImageView) view.findViewById(R.id.mIvBmbNext);
        ivBmPrevious = (ImageView) view.findViewById(R.id.mIvBmbPrevious);
        // Requires that the fragment was created with arguments. A null arguments bundle throws
        // here and aborts view creation, while a missing key just leaves nextFragment null, which
        // the next arrow treats as nothing to open.
        nextFragment = getArguments().getString("nextFragment");
        // A local view for the version text, kept apart from the textView field that holds the
        // toolbar title.
        TextView textView = (TextView) view.findViewById(R.id.tvAboutVersion);
        // getPackageInfo can throw NameNotFoundException. Any failure is caught, so the label
        // keeps the text from the layout and the rest of the screen still comes up.
        try {
            PackageManager packageManager = getActivity().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
            String version = packageInfo.versionName;
            // Shows the installed versionName after a fixed prefix; for example, a versionName of
            // 4.1 shows as "Version : 4.1".
            textView.setText("Version : " + version);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Offers a route out of the no-connection state by opening the device Wi-Fi settings
        // through the application class.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfessionalApplication.openWifiSettings();
            }
        });
        // Dismisses the error overlay only by hiding it. The link that raised it is not retried.
        button2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mErrorPage.setVisibility(View.GONE);
            }
        });
        // Must run after every view above is bound, since each listener reads these fields when it
        // is clicked.
        initListeners();
        return view;
    }

    /**
     * Attaches the click handlers for the two outbound links, the nine rows and the two arrows.
     * The row handlers and the next arrow build the same nine fragments, so a new About screen
     * must be added to both places and kept under the same name in nextFragment.
     */
    private void initListeners() {
        // Checks for a connection first. With one, it asks for confirmation before opening the web
        // page in an external app; without one, it shows the error overlay.
        tvFaVisit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A new detector is built on each click, so the check reflects connectivity at
                    // the moment of the tap.
                    ConnectionDetector cd = new ConnectionDetector(getActivity().getApplicationContext());
                    if (cd.isConnectingToInternet()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        // setCancelable(false) means Back and outside taps do not close the
                        // dialog, so the user must choose the negative or the positive button.
                        builder.setCancelable(false).setMessage(R.string.proceed_outside_app)
                                .setNegativeButton(R.string.noThanks,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int id) {
                                                dialog.dismiss();
                                            }
                                        }).setPositiveButton(R.string.proceed,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(
                                            DialogInterface dialog, int id) {
                                        // ACTION_VIEW with an http Uri lets the system pick a
                                        // browser or another handler for the page.
                                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("http://www.medref.example/professional"));
                                        startActivity(intent);
                                        dialog.dismiss();
                                    }
                                }).show();
                    } else {
                        // Shown and brought to the front so it sits above the row list and any
                        // fragment already in the container.
                        mErrorPage.setVisibility(View.VISIBLE);
                        mErrorPage.bringToFront();
                        // Sets the overlay message for this case, because the same overlay view
                        // can carry other text.
                        errtextview2.setText(R.string.not_connected);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Same flow as the visit link: connection check, confirmation dialog, then an external
        // ACTION_VIEW on a fixed content page, or the error overlay when offline.
        tvFaContentProv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ConnectionDetector cd = new ConnectionDetector(
                            getActivity().getApplicationContext());
                    if (cd.isConnectingToInternet()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                getActivity());
                        builder.setCancelable(false)
                                .setMessage(R.string.proceed_outside_app)
                                .setNegativeButton(R.string.noThanks,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int id) {
                                                dialog.dismiss();
                                            }
                                        })
                                .setPositiveButton(R.string.proceed,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog, int id) {
                                                Intent intent = new Intent(
                                                        Intent.ACTION_VIEW,
                                                        Uri.parse("http://www.medref.example/professional/resourcespages/content-providers"));
                                                startActivity(intent);
                                                dialog.dismiss();
                                            }
                                        }).show();
                    } else {
                        mErrorPage.setVisibility(View.VISIBLE);
                        mErrorPage.bringToFront();
                        errtextview2.setText(R.string.not_connected);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The pattern shared by the eight plain rows: reset every label's color, store the screen
        // name in nextFragment, highlight this row, add the screen over the list and reveal the
        // next arrow.
        tvFaContinueRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset must cover all nine labels because only one is highlighted at a time
                // and the handler cannot tell which one was highlighted before.
                tvFaContinueRead.setTextColor(Color.parseColor("#727577"));
                tvFaDisclaimer.setTextColor(Color.parseColor("#727577"));
                tvFaReport.setTextColor(Color.parseColor("#727577"));
                tvFaFAQ.setTextColor(Color.parseColor("#727577"));
                tvFaEditorialBoard.setTextColor(Color.parseColor("#727577"));
                tvFaTermsofuse.setTextColor(Color.parseColor("#727577"));
                tvFaContributors.setTextColor(Color.parseColor("#727577"));
                tvFaEditorPublishing.setTextColor(Color.parseColor("#727577"));
                tvFaPrivacyPolicy.setTextColor(Color.parseColor("#727577"));
                // The stored name must match the string tested in the next-arrow handler, here
                // "AboutDetail", or that arrow would open nothing.
                nextFragment = "AboutDetail";
                tvFaContinueRead.setTextColor(Color.parseColor("#0076a3"));
                // Uses add rather than replace, so this fragment stays in the container beneath
                // the new screen. Popping the entry named "AboutHome1" removes only the added
                // screen and shows the list again with its highlight kept.
                getFragmentManager().beginTransaction().add(R.id.container_fragment, new AboutDetailFragment(), "AboutDetail").addToBackStack("AboutHome1").commit();
                // From here on the next arrow can reopen this same screen by the name just stored.
                ivBmNext.setVisibility(View.VISIBLE);
            }
        });
        // Opens the disclaimer screen with the shared row pattern under the name and tag
        // "Disclaimer".
        tvFaDisclaimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvFaContinueRead.setTextColor(Color.parseColor("#727577"));
                tvFaDisclaimer.setTextColor(Color.parseColor("#727577"));
                tvFaReport.setTextColor(Color.parseColor("#727577"));
                tvFaFAQ.setTextColor(Color.parseColor("#727577"));
                tvFaEditorialBoard.setTextColor(Color.parseColor("#727577"));
                tvFaTermsofuse.setTextColor(Color.parseColor("#727577"));
                tvFaContributors.setTextColor(Color.parseColor("#727577"));
                tvFaEditorPublishing.setTextColor(Color.parseColor("#727577"));
                tvFaPrivacyPolicy.setTextColor(Color.parseColor("#727577"));
                nextFragment = "Disclaimer";
                tvFaDisclaimer.setTextColor(Color.parseColor("#0076a3"));
                getFragmentManager().beginTransaction().add(R.id.container_fragment, new DisclaimerFragment(), "Disclaimer").addToBackStack("AboutHome1").commit();
                ivBmNext.setVisibility(View.VISIBLE);
            }
        });
        // Opens the report-a-problem screen under the name and tag "Report".
        tvFaReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvFaContinueRead.setTextColor(Color.parseColor("#727577"));
                tvFaDisclaimer.setTextColor(Color.parseColor("#727577"));
                tvFaReport.setTextColor(Color.parseColor("#727577"));
                tvFaFAQ.setTextColor(Color.parseColor("#727577"));
                tvFaEditorialBoard.setTextColor(Color.parseColor("#727577"));
                tvFaTermsofuse.setTextColor(Color.parseColor("#727577"));
                tvFaContributors.setTextColor(Color.parseColor("#727577"));
                tvFaEditorPublishing.setTextColor(Color.parseColor("#727577"));
                tvFaPrivacyPolicy.setTextColor(Color.parseColor("#727577"));
                nextFragment = "Report";
                tvFaReport.setTextColor(Color.parseColor("#0076a3"));
                getFragmentManager().beginTransaction().add(R.id.container_fragment, new ReportProblemFragment(), "Report").addToBackStack("AboutHome1").commit();
                ivBmNext.setVisibility(View.VISIBLE);
            }
        });
        // Opens the FAQ screen under the name and tag "FAQ".
        tvFaFAQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvFaContinueRead.setTextColor(Color.parseColor("#727577"));
                tvFaDisclaimer.setTextColor(Color.parseColor("#727577"));
                tvFaReport.setTextColor(Color.parseColor("#727577"));
                tvFaFAQ.setTextColor(Color.parseColor("#727577"));
                tvFaEditorialBoard.setTextColor(Color.parseColor("#727577"));
                tvFaTermsofuse.setTextColor(Color.parseColor("#727577"));
                tvFaContributors.setTextColor(Color.parseColor("#727577"));
                tvFaEditorPublishing.setTextColor(Color.parseColor("#727577"));
                tvFaPrivacyPolicy.setTextColor(Color.parseColor("#727577"));
                nextFragment = "FAQ";
                tvFaFAQ.setTextColor(Color.parseColor("#0076a3"));
                getFragmentManager().beginTransaction().add(R.id.container_fragment, new FAQFragment(), "FAQ").addToBackStack("AboutHome1").commit();
                ivBmNext.setVisibility(View.VISIBLE);
            }
        });
        // Opens the editorial board screen under the name and tag "Editorial".
        tvFaEditorialBoard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvFaContinueRead.setTextColor(Color.parseColor("#727577"));
                tvFaDisclaimer.setTextColor(Color.parseColor("#727577"));
                tvFaReport.setTextColor(Color.parseColor("#727577"));
                tvFaFAQ.setTextColor(Color.parseColor("#727577"));
                tvFaEditorialBoard.setTextColor(Color.parseColor("#727577"));
                tvFaTermsofuse.setTextColor(Color.parseColor("#727577"));
                tvFaContributors.setTextColor(Color.parseColor("#727577"));
                tvFaEditorPublishing.setTextColor(Color.parseColor("#727577"));
                tvFaPrivacyPolicy.setTextColor(Color.parseColor("#727577"));
                nextFragment = "Editorial";
                tvFaEditorialBoard.setTextColor(Color.parseColor("#0076a3"));
                getFragmentManager().beginTransaction().add(R.id.container_fragment, new EditorialBoardFragment(), "Editorial").addToBackStack("AboutHome1").commit();
                ivBmNext.setVisibility(View.VISIBLE);
            }
        });
        // Opens the privacy screen under the name and tag "Privacy".
        tvFaPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvFaContinueRead.setTextColor(Color.parseColor("#727577"));
                tvFaDisclaimer.setTextColor(Color.parseColor("#727577"));
                tvFaReport.setTextColor(Color.parseColor("#727577"));
                tvFaFAQ.setTextColor(Color.parseColor("#727577"));
                tvFaEditorialBoard.setTextColor(Color.parseColor("#727577"));
                tvFaTermsofuse.setTextColor(Color.parseColor("#727577"));
                tvFaContributors.setTextColor(Color.parseColor("#727577"));
                tvFaEditorPublishing.setTextColor(Color.parseColor("#727577"));
                tvFaPrivacyPolicy.setTextColor(Color.parseColor("#727577"));
                nextFragment = "Privacy";
                tvFaPrivacyPolicy.setTextColor(Color.parseColor("#0076a3"));
                getFragmentManager().beginTransaction().add(R.id.container_fragment, new PrivacyFragment(), "Privacy").addToBackStack("AboutHome1").commit();
                ivBmNext.setVisibility(View.VISIBLE);
            }
        });
        // Opens the editing and publishing screen under the name and tag "Publishing".
        tvFaEditorPublishing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvFaContinueRead.setTextColor(Color.parseColor("#727577"));
                tvFaDisclaimer.setTextColor(Color.parseColor("#727577"));
                tvFaReport.setTextColor(Color.parseColor("#727577"));
                tvFaFAQ.setTextColor(Color.parseColor("#727577"));
                tvFaEditorialBoard.setTextColor(Color.parseColor("#727577"));
                tvFaTermsofuse.setTextColor(Color.parseColor("#727577"));
                tvFaContributors.setTextColor(Color.parseColor("#727577"));
                tvFaEditorPublishing.setTextColor(Color.parseColor("#727577"));
                tvFaPrivacyPolicy.setTextColor(Color.parseColor("#727577"));
                nextFragment = "Publishing";
                tvFaEditorPublishing.setTextColor(Color.parseColor("#0076a3"));
                getFragmentManager().beginTransaction().add(R.id.container_fragment, new EditPublishingFragment(), "Publishing").addToBackStack("AboutHome1").commit();
                ivBmNext.setVisibility(View.VISIBLE);
            }
        });
        // Opens the terms screen under the name and tag "Terms".
        tvFaTermsofuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvFaContinueRead.setTextColor(Color.parseColor("#727577"));
                tvFaDisclaimer.setTextColor(Color.parseColor("#727577"));
                tvFaReport.setTextColor(Color.parseColor("#727577"));
                tvFaFAQ.setTextColor(Color.parseColor("#727577"));
                tvFaEditorialBoard.setTextColor(Color.parseColor("#727577"));
                tvFaTermsofuse.setTextColor(Color.parseColor("#727577"));
                tvFaContributors.setTextColor(Color.parseColor("#727577"));
                tvFaEditorPublishing.setTextColor(Color.parseColor("#727577"));
                tvFaPrivacyPolicy.setTextColor(Color.parseColor("#727577"));
                nextFragment = "Terms";
                tvFaTermsofuse.setTextColor(Color.parseColor("#0076a3"));
                getFragmentManager().beginTransaction().add(R.id.container_fragment, new TermsFragment(), "Terms").addToBackStack("AboutHome1").commit();
                ivBmNext.setVisibility(View.VISIBLE);
            }
        });
        // Built once per initListeners call and declared final so both the Contributors row and
        // the next arrow can capture it. It points at the Configuration.VERSION2 folder under the
        // app's files directory.
        final File froot = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
        // Unlike the other rows, it opens a web view on a local HTML file rather than a dedicated
        // fragment, and it adds that view without a fragment tag.
        tvFaContributors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextFragment = "Contributors";
                tvFaContinueRead.setTextColor(Color.parseColor("#727577"));
                tvFaDisclaimer.setTextColor(Color.parseColor("#727577"));
                tvFaReport.setTextColor(Color.parseColor("#727577"));
                tvFaFAQ.setTextColor(Color.parseColor("#727577"));
                tvFaEditorialBoard.setTextColor(Color.parseColor("#727577"));
                tvFaTermsofuse.setTextColor(Color.parseColor("#727577"));
                tvFaContributors.setTextColor(Color.parseColor("#727577"));
                tvFaEditorPublishing.setTextColor(Color.parseColor("#727577"));
                tvFaPrivacyPolicy.setTextColor(Color.parseColor("#727577"));
                tvFaContributors.setTextColor(Color.parseColor("#0076a3"));
                File myFile;
                // The page is expected at contributors.html inside that folder. No existence check
                // is made here, so a missing file is left to the web view to handle.
                myFile = new File(froot.getAbsolutePath(), "contributors.html");
                String localurl = myFile.getAbsolutePath();
                Bundle bundle = new Bundle();
                // The absolute file path goes to the web view under "commonUrl", and "parent"
                // names the screen that opened it.
                bundle.putString("commonUrl", localurl);
                ContributorsWebView contributorsWebView = new ContributorsWebView();
                bundle.putString("parent", "Contributors");
                contributorsWebView.setArguments(bundle);
                try {
                    // Goes through the activity's FragmentManager inside a try, so a failed commit
                    // is only logged and the arrow is still shown.
                    getActivity().getFragmentManager().beginTransaction().addToBackStack("AboutHome1").add(R.id.container_fragment, contributorsWebView).commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ivBmNext.setVisibility(View.VISIBLE);
            }
        });
        // Reopens the screen named in nextFragment with the same highlight and back-stack name as
        // the matching row. If the arguments seeded nextFragment, one tap here can open a screen
        // before any row is touched.
        ivBmNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a missing name before any label is touched. A value matching none
                // of the nine names below still resets every highlight but opens nothing.
                if (nextFragment != null && nextFragment != "") {
                    tvFaContinueRead.setTextColor(Color.parseColor("#727577"));
                    tvFaDisclaimer.setTextColor(Color.parseColor("#727577"));
                    tvFaReport.setTextColor(Color.parseColor("#727577"));
                    tvFaFAQ.setTextColor(Color.parseColor("#727577"));
                    tvFaEditorialBoard.setTextColor(Color.parseColor("#727577"));
                    tvFaTermsofuse.setTextColor(Color.parseColor("#727577"));
                    tvFaContributors.setTextColor(Color.parseColor("#727577"));
                    tvFaEditorPublishing.setTextColor(Color.parseColor("#727577"));
                    tvFaPrivacyPolicy.setTextColor(Color.parseColor("#727577"));
                    // The names tested here must match the strings the row handlers store. Each
                    // branch adds a fresh instance, so tapping the arrow again stacks another copy
                    // with another "AboutHome1" entry.
                    if (nextFragment.equals("AboutDetail")){
                        tvFaContinueRead.setTextColor(Color.parseColor("#0076a3"));
                        getFragmentManager().beginTransaction().add(R.id.container_fragment, new AboutDetailFragment(), "AboutDetail").addToBackStack("AboutHome1").commit();
                    } else if (nextFragment.equals("Disclaimer")) {
                        tvFaDisclaimer.setTextColor(Color.parseColor("#0076a3"));
                        getFragmentManager().beginTransaction().add(R.id.container_fragment, new DisclaimerFragment(), "Disclaimer").addToBackStack("AboutHome1").commit();
                    } else if (nextFragment.equals("Report")) {
                        tvFaReport.setTextColor(Color.parseColor("#0076a3"));
                        getFragmentManager().beginTransaction().add(R.id.container_fragment, new ReportProblemFragment(), "Report").addToBackStack("AboutHome1").commit();
                    } else if (nextFragment.equals("FAQ")) {
                        tvFaFAQ.setTextColor(Color.parseColor("#0076a3"));
                        getFragmentManager().beginTransaction().add(R.id.container_fragment, new FAQFragment(), "FAQ").addToBackStack("AboutHome1").commit();
                    } else if (nextFragment.equals("Editorial")) {
                        tvFaEditorialBoard.setTextColor(Color.parseColor("#0076a3"));
                        getFragmentManager().beginTransaction().add(R.id.container_fragment, new EditorialBoardFragment(), "Editorial").addToBackStack("AboutHome1").commit();
                    } else if (nextFragment.equals("Terms")) {
                        tvFaTermsofuse.setTextColor(Color.parseColor("#0076a3"));
                        getFragmentManager().beginTransaction().add(R.id.container_fragment, new TermsFragment(), "Terms").addToBackStack("AboutHome1").commit();
                    } else if (nextFragment.equals("Contributors")) {
                        tvFaContributors.setTextColor(Color.parseColor("#0076a3"));
                        File myFile;
                        myFile = new File(froot.getAbsolutePath(), "contributors.html");
                        String localurl = myFile.getAbsolutePath();
                        Bundle bundle = new Bundle();
                        bundle.putString("commonUrl", localurl);
                        ContributorsWebView contributorsWebView = new ContributorsWebView();
                        bundle.putString("parent", "Contributors");
                        contributorsWebView.setArguments(bundle);
                        try {
                            getActivity().getFragmentManager().beginTransaction().addToBackStack("AboutHome1").add(R.id.container_fragment, contributorsWebView).commit();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else if (nextFragment.equals("Publishing")) {
                        tvFaEditorPublishing.setTextColor(Color.parseColor("#0076a3"));
                        getFragmentManager().beginTransaction().add(R.id.container_fragment, new EditPublishingFragment(), "Publishing").addToBackStack("AboutHome1").commit();
                        ivBmNext.setVisibility(View.VISIBLE);
                    } else if (nextFragment.equals("Privacy")) {
                        tvFaPrivacyPolicy.setTextColor(Color.parseColor("#0076a3"));
                        getFragmentManager().beginTransaction().add(R.id.container_fragment, new PrivacyFragment(), "Privacy").addToBackStack("AboutHome1").commit();
                    }
                }
            }
        });
        // Decides between a plain pop and a rebuild based on the name of the top back-stack entry.
        // Example: after tapping Disclaimer the top entry is named "AboutHome1", so one pop
        // removes the disclaimer and shows the list again.
        ivBmPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back-stack entry names are the strings given to addToBackStack, not fragment
                // tags, so the checks below compare against those names.
                int entry = getFragmentManager().getBackStackEntryCount();
                String fragname = "";

                if (entry >= 1) {
                    // With an empty stack fragname stays empty, which matches none of the names
                    // and falls through to the count check that then skips the pop.
                    FragmentManager.BackStackEntry backEntry = getFragmentManager().getBackStackEntryAt(entry - 1);
                    fragname = backEntry.getName();
                }
                // Only these six names go to internalBackpress. Every other name, including
                // "AboutHome1", goes to a single pop.
                if ("VideoPlayAbout".equals(fragname) || "resourceImageDetail".equals(fragname) || "ImagesFragment".equals(fragname)
                        || "labValuesDetailFragment".equals(fragname) || "videoFragment".equals(fragname)|| "ResPodcastDetailFragment".equals(fragname)) {
                    internalBackpress();
                } else {
                    // Re-reads the count before popping, so an empty stack is left alone.
                    if (getFragmentManager().getBackStackEntryCount() > 0) {
                        try {
                            getFragmentManager().popBackStack();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        });
    }

    // Recreates the screen named by the top back stack entry, using the arguments passed to this fragment
    public void internalBackpress() {
        // The whole body sits in one try. If a lookup or cast throws, the trace is printed and no
        // new screen is pushed, but in branches that pop before reading arguments those pops are
        // already queued.
        try {
            String fragname = "";
            // Reads the top entry the same way as the previous arrow. With an empty stack fragname
            // stays empty, which leads to the final count check.
            int entry = getFragmentManager().getBackStackEntryCount();
            if (entry >= 1) {
                FragmentManager.BackStackEntry backEntry = getFragmentManager().getBackStackEntryAt(entry - 1);
                fragname = backEntry.getName();
            }
            // Each named branch below pops twice and then commits a new transaction. popBackStack
            // only queues its request, and the later commit is queued after both pops, so the new
            // screen lands on the stack left by them.
            if ("VideoPlayAbout".equals(fragname)) {
                VideoPlayFragment videoPlayFragment = new VideoPlayFragment();
                // Each named branch sets "AboutClicked" to true in shared storage before or right
                // after popping. The fallback pop at the end does not set it.
                mStore.setBoolean("AboutClicked", true);
                Bundle bundle = new Bundle();
                bundle.putString("TopicVideo", "TopicVideo");
                // The rebuilt screen only receives values that were put into this fragment's own
                // arguments. A key that was never supplied comes through as null.
                bundle.putString("SearchActivity", getArguments().getString("SearchActivity"));
                bundle.putSerializable("videoResponse", getArguments().getSerializable("videoResponse"));
                videoPlayFragment.setArguments(bundle);
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                // Pushed under the name "videoResponse", which is not one of the names this method
                // matches, so another previous tap from it would simply pop.
                getFragmentManager().beginTransaction().add(R.id.container_fragment, videoPlayFragment).addToBackStack("videoResponse").commit();
            } else if ("videoFragment".equals(fragname)) {
                mStore.setBoolean("AboutClicked", true);
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                VideoFragment videoFragment = new VideoFragment();
                // Uses replace, so fragments already in the container are removed rather than
                // stacked beneath the list screen.
                getFragmentManager().beginTransaction().replace(R.id.container_fragment, videoFragment, "VideoFragment").addToBackStack("videoFragment").commit();
            } else if ("resourceImageDetail".equals(fragname)) {
                ResourceImageDetail resourceImageDetail = new ResourceImageDetail();
                Bundle bundle = new Bundle();
                mStore.setBoolean("AboutClicked", true);
                bundle.putString("Clicked", getArguments().getString("Clicked"));
                bundle.putString("figure_name", (String) getArguments().getSerializable("figure_name"));
                bundle.putSerializable("mediaResponse", getArguments().getSerializable("mediaResponse"));
                bundle.putString("SearchActivity", (String) getArguments().getSerializable("SearchActivity"));
                bundle.putString("type", (String) getArguments().getSerializable("type"));
                bundle.putString("url", (String) getArguments().getSerializable("url"));
                bundle.putString("title", (String) getArguments().getSerializable("title"));
                resourceImageDetail.setArguments(bundle);
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                // Added, not replaced, and pushed under "resourceImageDetail" again, so the
                // previous arrow would route back here if About were opened from it once more.
                getFragmentManager().beginTransaction().add(R.id.container_fragment, resourceImageDetail).addToBackStack("resourceImageDetail").commit();
            } else if ("ImagesFragment".equals(fragname)) {
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                mStore.setBoolean("AboutClicked", true);
                ResourceImageFragment resourceImageFragment = new ResourceImageFragment();
                try {
                    // The commit is wrapped in its own try, so a commit failure is logged while
                    // the two pops already queued remain in effect.
                    getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, resourceImageFragment, "ImagesFragment").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if ("FiguresFragment".equals(fragname)) {
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                mStore.setBoolean("AboutClicked", true);
                ResourceFigureFragment resourceFigureFragment = new ResourceFigureFragment();
                try {
                    getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, resourceFigureFragment, "FiguresFragment").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if ("LabValuesFragment".equals(fragname)) {
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                mStore.setBoolean("AboutClicked", true);
                LabValuesFragment labValuesFragment = new LabValuesFragment();
                try {
                    getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, labValuesFragment, "LabValuesFragment").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if ("labValuesDetailFragment".equals(fragname)) {
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                LabValuesDetailFragment labValuesDetailFragment = new LabValuesDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("labValuesResponse", getArguments().getSerializable("labValuesResponse"));
                bundle.putString("Clicked", getArguments().getString("Clicked"));
                labValuesDetailFragment.setArguments(bundle);
                mStore.setBoolean("AboutClicked", true);
                try {
                    // Pushed under "labValuesFragment", which differs in case from the
                    // "LabValuesFragment" branch above. equals is case-sensitive, so a later
                    // lookup of this entry goes to the "labValuesDetailFragment" check instead.
                    getActivity().getFragmentManager().beginTransaction().add(R.id.container_fragment, labValuesDetailFragment).addToBackStack("labValuesFragment").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("resourceCaseStudiesFragment".equals(fragname)) {
                mStore.setBoolean("AboutClicked", true);
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                ResourceCaseStudiesFragment resourceCaseStudiesFragment = new ResourceCaseStudiesFragment();
                try {
                    getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, resourceCaseStudiesFragment, "CaseStudiesFragment").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if ("QuizFragment".equals(fragname)) {
                mStore.setBoolean("AboutClicked", true);
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                ResourceQuizFragment resourceQuizFragment = new ResourceQuizFragment();
                try {
                    getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, resourceQuizFragment, "QuizFragment").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if ("3DModelFragment".equals(fragname)) {
                mStore.setBoolean("AboutClicked", true);
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                Resource3DModelFragment resource3DModelFragment = new Resource3DModelFragment();
                try {
                    getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, resource3DModelFragment, "3DModelFragment").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if ("PodcastFragment".equals(fragname)) {
                mStore.setBoolean("AboutClicked", true);
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                ResourcePodcastFragment resourcePodcastFragment = new ResourcePodcastFragment();
                try {
                    getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, resourcePodcastFragment, "PodcastFragment").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if ("ResourceTablesFragment".equals(fragname)) {
                mStore.setBoolean("AboutClicked", true);
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                ResourceTablesFragment resourceTablesFragment = new ResourceTablesFragment();
                try {
                    getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, resourceTablesFragment, "ResourceTablesFragment").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if ("AudioFragment".equals(fragname)) {
                mStore.setBoolean("AboutClicked", true);
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                ResourceAudioFragment resourceAudioFragment = new ResourceAudioFragment();
                try {
                    getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, resourceAudioFragment, "AudioFragment").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if ("calculator".equals(fragname)) {
                mStore.setBoolean("AboutClicked", true);
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                CalculatorsFragment calculatorsFragment = new CalculatorsFragment();
                getFragmentManager().beginTransaction().replace(R.id.container_fragment, calculatorsFragment).addToBackStack("calculator").commit();
            } else if ("homeNewsFragment".equals(fragname)) {
                mStore.setBoolean("AboutClicked", true);
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                NewsFragment newsFragment = new NewsFragment();
                getFragmentManager().beginTransaction().replace(R.id.container_fragment, newsFragment).addToBackStack("homeNewsFragment").commit();
            } else if ("favoritesFragment".equals(fragname)) {
                mStore.setBoolean("AboutClicked", true);
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                FavoritesFragment fav_fragmnet = new FavoritesFragment();
                Bundle bundles_fav = new Bundle();
                // Passes on this fragment's own "nextFragment" argument, the same value that
                // seeded the next arrow, so the favorites screen sees what the caller originally
                // sent.
                bundles_fav.putString("nextFragment", getArguments().getString("nextFragment"));
                fav_fragmnet.setArguments(bundles_fav);
                getFragmentManager().beginTransaction().replace(R.id.container_fragment, fav_fragmnet).addToBackStack("favoritesFragment").commit();
            } else if ("favNewsFragment".equals(fragname)) {
                mStore.setBoolean("AboutClicked", true);
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                FavNewsFragment favNewsFragment = new FavNewsFragment();
                getFragmentManager().beginTransaction().replace(R.id.container_fragment, favNewsFragment).addToBackStack("favNewsFragment").commit();
            } else if ("favMedicalTopicFrag".equals(fragname)) {
                mStore.setBoolean("AboutClicked", true);
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                FavMedicaltopicsFragment favMedicaltopicsFragment = new FavMedicaltopicsFragment();
                getFragmentManager().beginTransaction().replace(R.id.container_fragment, favMedicaltopicsFragment).addToBackStack("favMedicalTopicFrag").commit();
            } else if ("FavResourceFrag".equals(fragname)) {
                mStore.setBoolean("AboutClicked", true);
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                FavResourcesFragment favResourcesFragment = new FavResourcesFragment();
                getFragmentManager().beginTransaction().replace(R.id.container_fragment, favResourcesFragment).addToBackStack("FavResourceFrag").commit();
            } else if ("favCalculatorFragment".equals(fragname)) {
                mStore.setBoolean("AboutClicked", true);
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                FavCalculatorsFragment favCalculatorsFragment = new FavCalculatorsFragment();
                getFragmentManager().beginTransaction().replace(R.id.container_fragment, favCalculatorsFragment).addToBackStack("favCalculatorFragment").commit();
            } else if ("favVideoragment".equals(fragname)) {
                mStore.setBoolean("AboutClicked", true);
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                FavVideosFragment favVideosFragment = new FavVideosFragment();
                getFragmentManager().beginTransaction().replace(R.id.container_fragment, favVideosFragment).addToBackStack("favVideoragment").commit();
            } else if ("LabTestFragment".equals(fragname)) {
                mStore.setBoolean("AboutClicked", true);
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                ResourceLabTestFragment resourceLabTestFragment = new ResourceLabTestFragment();
                getFragmentManager().beginTransaction().replace(R.id.container_fragment, resourceLabTestFragment).addToBackStack("LabTestFragment").commit();
            } else if ("sectionFragment".equals(fragname)) {
                mStore.setBoolean("AboutClicked", true);
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                SectionFragment sectionFragment = new SectionFragment();
                getFragmentManager().beginTransaction().replace(R.id.container_fragment, sectionFragment).addToBackStack("sectionFragment").commit();
            } else if ("chapterFragment".equals(fragname)) {
                mStore.setBoolean("AboutClicked", true);
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                Bundle bundle = new Bundle();
                // Copies the chapter list, section name and chapter name exactly as they were
                // given to this fragment. The chapter screen receives nulls for any key the caller
                // left out.
                bundle.putString("chapterListResponse", getArguments().getString("chapterListResponse"));
                bundle.putString("sectionName", getArguments().getString("sectionName"));
                bundle.putString("chapterName", getArguments().getString("chapterName"));
                ChaptersFragment chaptersFragment = new ChaptersFragment();
                chaptersFragment.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.container_fragment, chaptersFragment).addToBackStack("chapterFragment").commit();
            } else if ("topicFragment".equals(fragname)) {
                mStore.setBoolean("AboutClicked", true);
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                Bundle bundle = new Bundle();
                // Carries the topic name, topic ID and search origin back to the topic screen. A
                // missing key reaches that screen as null.
                bundle.putString("topicName", getArguments().getString("topicName"));
                bundle.putString("topicId", getArguments().getString("topicId"));
                bundle.putString("SearchActivity", getArguments().getString("SearchActivity"));
                TopicsFragment topicsFragment = new TopicsFragment();
                topicsFragment.setArguments(bundle);
                getFragmentManager().beginTransaction().replace(R.id.container_fragment, topicsFragment).addToBackStack("topicFragment").commit();
            } else if ("quizzesQuestionFragment".equals(fragname)) {
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                QuizzesQuestionFragment quizzesQuestionFragment = new QuizzesQuestionFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("quiz_res", getArguments().getSerializable("quiz_res"));
                bundle.putString("Clicked", getArguments().getString("Clicked"));
                bundle.putString("quiz_name", getArguments().getString("quiz_name"));
                quizzesQuestionFragment.setArguments(bundle);
                mStore.setBoolean("AboutClicked", true);
                try {
                    getActivity().getFragmentManager().beginTransaction().add(R.id.container_fragment, quizzesQuestionFragment).addToBackStack("QuizzesQuestionFragment").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("ResPodcastDetailFragment".equals(fragname)) {
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                ResourcePodcastDetailFragment resourcePodcastDetailFragment = new ResourcePodcastDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("PodcastResponse", getArguments().getSerializable("PodcastResponse"));
                bundle.putString("Podcast_name", getArguments().getString("Podcast_name"));
                bundle.putString("PodcastURL", getArguments().getString("PodcastURL"));
                bundle.putString("Clicked", getArguments().getString("Clicked"));
                resourcePodcastDetailFragment.setArguments(bundle);
                mStore.setBoolean("AboutClicked", true);
                try {
                    getActivity().getFragmentManager().beginTransaction().add(R.id.container_fragment, resourcePodcastDetailFragment).addToBackStack("ResPodcastDetailFragment").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("Res3DModelDetailFragment".equals(fragname)) {
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                Resource3DModelDetail resource3DModelDetail = new Resource3DModelDetail();
                Bundle bundle = new Bundle();
                bundle.putSerializable("3DModelResponse", getArguments().getSerializable("3DModelResponse"));
                bundle.putString("3DModel_name", getArguments().getString("3DModel_name"));
                bundle.putString("type", getArguments().getString("type"));
                bundle.putString("Clicked", getArguments().getString("Clicked"));
                // The search origin is read with getSerializable and cast to String, while the
                // other keys in this bundle use getString.
                bundle.putString("SearchActivity", (String) getArguments().getSerializable("SearchActivity"));
                resource3DModelDetail.setArguments(bundle);
                mStore.setBoolean("AboutClicked", true);
                try {
                    getActivity().getFragmentManager().beginTransaction().add(R.id.container_fragment, resource3DModelDetail).addToBackStack("Res3DModelDetailFragment").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("tableResFragment".equals(fragname)) {
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                ResourceTableDetail resourceTableDetail = new ResourceTableDetail();
                Bundle bundle = new Bundle();
                bundle.putSerializable("mediaResponse", getArguments().getSerializable("mediaResponse"));
                bundle.putString("Clicked", getArguments().getString("Clicked"));
                bundle.putString("topicId", getArguments().getString("topicId"));
                bundle.putString("url", getArguments().getString("url"));
                bundle.putString("SearchActivity", getArguments().getString("SearchActivity"));
                resourceTableDetail.setArguments(bundle);
                mStore.setBoolean("AboutClicked", true);
                try {
                    getActivity().getFragmentManager().beginTransaction().add(R.id.container_fragment, resourceTableDetail).addToBackStack("tableResFragment").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("AudioDetailFragment".equals(fragname)) {
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                ResourceAudioDetailFragment resourceAudioDetailFragment = new ResourceAudioDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString("audioPath", getArguments().getString("audioPath"));
                bundle.putString("description", getArguments().getString("description"));
                bundle.putString("audioName", getArguments().getString("audioName"));
                bundle.putString("Clicked", getArguments().getString("Clicked"));
                resourceAudioDetailFragment.setArguments(bundle);
                mStore.setBoolean("AboutClicked", true);
                try {
                    getActivity().getFragmentManager().beginTransaction().add(R.id.container_fragment, resourceAudioDetailFragment).addToBackStack("AudioDetailFragment").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("labtestDetail".equals(fragname)) {
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                ResourceLabTestDetailFragment resourceLabTestDetailFragment = new ResourceLabTestDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString("calculatorUrl", getArguments().getString("calculatorUrl"));
                bundle.putString("Clicked", getArguments().getString("Clicked"));
                bundle.putString("TopicName", getArguments().getString("TopicName"));
                resourceLabTestDetailFragment.setArguments(bundle);
                mStore.setBoolean("AboutClicked", true);
                try {
                    getActivity().getFragmentManager().beginTransaction().add(R.id.container_fragment, resourceLabTestDetailFragment).addToBackStack("labtestDetail").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("commonWebViewFragment".equals(fragname)) {
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                CommonWebView abbreviationFragnent = new CommonWebView();
                Bundle bundle = new Bundle();
                bundle.putString("commonUrl", getArguments().getString("commonUrl"));
                bundle.putString("parent", getArguments().getString("parent"));
                // getBoolean returns false when the key is absent, so the share icon flag defaults
                // to off when the caller did not set it.
                bundle.putBoolean("isshareIconEnable", getArguments().getBoolean("isshareIconEnable"));
                abbreviationFragnent.setArguments(bundle);
                mStore.setBoolean("AboutClicked", true);
                try {
                    getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, abbreviationFragnent, "AbbrevationsFragment").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("calculatorsWebViewFragment".equals(fragname)) {
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                CalculatorWebViewFragment calculatorWebViewFragment = new CalculatorWebViewFragment();
                Bundle bundle = new Bundle();
                bundle.putString("calculatorUrl", getArguments().getString("calculatorUrl"));
                bundle.putString("TopicName", getArguments().getString("TopicName"));
                bundle.putString("SearchActivity", getArguments().getString("SearchActivity"));
                calculatorWebViewFragment.setArguments(bundle);
                mStore.setBoolean("AboutClicked", true);
                try {
                    getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, calculatorWebViewFragment, "calculatorsWebViewFragment").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("newsFragment".equals(fragname)) {
                getFragmentManager().popBackStack();
                getFragmentManager().popBackStack();
                NewsDetail newsDetail = new NewsDetail();
                Bundle bundle = new Bundle();
                bundle.putSerializable("mediaResponse", getArguments().getSerializable("mediaResponse"));
                newsDetail.setArguments(bundle);
                mStore.setBoolean("AboutClicked", true);
                try {
                    getActivity().getFragmentManager().beginTransaction().addToBackStack("resourceFragment").add(R.id.container_fragment, newsDetail, "AbbrevationsFragment").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if (getFragmentManager().getBackStackEntryCount() > 0) {
                try {
                    getFragmentManager().popBackStack();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Runs before onCreateView. It captures the toolbar title view from the activity and the text
     * it shows now, so onDetach can restore a title, and it makes the title not clickable while
     * About is up.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The view is found in the activity's layout, so an activity without R.id.toolbartext
            // leaves textView null. The lookup then throws inside this try and is only logged.
            textView = (TextView) getActivity().findViewById(R.id.toolbartext);
            // Recorded before onResume sets the About title, so this holds the title of the screen
            // About was opened from.
            parentTitle = textView.getText().toString();
            textView.setClickable(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Chooses the toolbar title to show after About goes away. A known "Home" value maps to its
     * section title, and otherwise the text depends on what was captured at attach.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // If onAttach failed, parentTitle is null and this call throws. The catch then leaves
            // the toolbar text unchanged, but the back-stack check below still runs.
            if (!parentTitle.equalsIgnoreCase("") && !parentTitle.equalsIgnoreCase(getString(R.string.about_app))) {
                // Each comparison is case-insensitive, so a stored value of "videos" is treated
                // the same as "Videos".
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    textView.setText(R.string.videos);
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    textView.setText(R.string.resources);
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    textView.setText(R.string.news);
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    textView.setText(R.string.favourites);
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    textView.setText(R.string.calculators);
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    textView.setText(R.string.medical_topics);
                } else if (mStore.getString("Home").equalsIgnoreCase("About")){
                    textView.setText(R.string.about_and_privacy);
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")){
                    textView.setText(R.string.faq);
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")){
                    textView.setText(R.string.sync_now);
                } else  {
                    textView.setText(parentTitle);
                }
            } else {
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    textView.setText(R.string.videos);
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    textView.setText(R.string.resources);
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    textView.setText(R.string.news);
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    textView.setText(R.string.favourites);
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    textView.setText(R.string.calculators);
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    textView.setText(R.string.medical_topics);
                } else if (mStore.getString("Home").equalsIgnoreCase("About")){
                    textView.setText(R.string.about_and_privacy);
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")){
                    textView.setText(R.string.faq);
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")){
                    textView.setText(R.string.sync_now);
                } else   {
                    textView.setText(getString(R.string.about_app));

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sets the shared static flag only when more than two entries remain on the back stack at
        // detach; with two or fewer it is left as it was.
        if (getFragmentManager().getBackStackEntryCount() > 2) {
            HomeActivity.about_stop = true;
        }
    }
    /**
     * Resets the toolbar to the About title each time the screen resumes, since screens opened
     * over it and later popped may have changed the title.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            // Relies on textView captured in onAttach. If that capture failed, the call throws and
            // is only logged.
            textView.setText(R.string.about_and_privacy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
