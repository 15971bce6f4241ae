package com.mm.professional.ui.resources;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mm.professional.ProfessionalApplication;
import com.mm.professional.R;
import com.mm.professional.common.NextListFragment;
import com.mm.professional.config.Configuration;
import com.mm.professional.ui.home.HomeActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A plain list of the entries of one JSON file under Json/ (lab tests, 3D models, audio) that opens
 * a detail screen on the tapped entry. Next reopens the last entry, or About once About was opened
 * last. Subclasses name the file, the entry type, the row title, the detail screen and its
 * arguments, and the back-stack names.
 */
public abstract class ResourceJsonListFragment<T> extends NextListFragment {

    private final String jsonFile;
    private final Class<T> itemClass;
    private final String detailBackStack;

    private View rootView;
    private ListView listView;
    private List<T> itemList;

    /**
     * @param titleRes        this list's toolbar title
     * @param jsonFile        the file under filesDirectory/VERSION2/Json, a JSON array of itemClass
     * @param itemClass       the type of the entries
     * @param detailBackStack the back-stack name the detail is added under
     * @param aboutBackStack  the back-stack name About is added under, which
     *                        AboutHomeFragment.internalBackpress rebuilds this list from
     */
    protected ResourceJsonListFragment(int titleRes, String jsonFile, Class<T> itemClass,
                                       String detailBackStack, String aboutBackStack) {
        super(titleRes, aboutBackStack);
        this.jsonFile = jsonFile;
        this.itemClass = itemClass;
        this.detailBackStack = detailBackStack;
    }

    /** The text of an entry's row. */
    protected abstract String rowTitle(T item);

    /** Puts what the detail screen reads about the tapped entry, "Clicked" included. */
    protected abstract void putArguments(Bundle bundle, T item);

    /** A new detail screen, given the arguments of putArguments. */
    protected abstract Fragment newDetail();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The lab values list's layout fits: one list and the bottom bar.
        rootView = inflater.inflate(R.layout.fragment_lab_values, container, false);
        initialization();
        getList();
        return rootView;
    }

    private void initialization() {
        listView = (ListView) rootView.findViewById(R.id.mInvlListView);
        initArrows(rootView);
        // The bundle outlives the view, so an entry opened before keeps Next visible.
        if (nextFragmentBundle != null) {
            ivBmNext.setVisibility(View.VISIBLE);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                T item = itemList.get(position);
                // "HomePage" matches no section in the detail's onDetach, so its own fallbacks apply.
                mStore.setString("HomeFav", "HomeFav");
                mStore.setString("Home", "HomePage");
                Bundle bundle = new Bundle();
                putArguments(bundle, item);
                // Kept so Next can open this entry again.
                nextFragmentBundle = bundle;
                openItem(bundle);
                ivBmNext.setVisibility(View.VISIBLE);
            }
        });
    }

    /** Reads filesDirectory/VERSION2/Json/jsonFile, a JSON array of itemClass, and lists the row titles. */
    private void getList() {
        try {
            File versionDir = new File(ProfessionalApplication.filesDirectory, Configuration.VERSION2);
            // As in the other lists, a missing content folder pops this screen; the read below then
            // fails and is only logged.
            if (!versionDir.exists()) {
                getFragmentManager().popBackStack();
            }
            String json = HomeActivity.readFile(new File(new File(versionDir, "Json"), jsonFile).getAbsolutePath());
            itemList = new Gson().fromJson(json, TypeToken.getParameterized(List.class, itemClass).getType());
            List<String> names = new ArrayList<>();
            if (itemList != null) {
                for (T item : itemList) {
                    names.add(rowTitle(item));
                }
            }
            listView.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.lab_values_item_row, R.id.tvLabValueTitle, names));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void openItem(Bundle bundle) {
        Fragment detail = newDetail();
        detail.setArguments(bundle);
        getActivity().getFragmentManager().beginTransaction()
                .add(R.id.container_fragment, detail)
                .addToBackStack(detailBackStack).commit();
    }

    /** The rule the resource lists share, written in NextListFragment. */
    @Override
    protected void restoreTitle() {
        restoreResourcesTitle();
    }
}
