package com.mm.professional.ui.home;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.mm.professional.R;
import com.mm.professional.model.Favorite1Items;
import com.mm.professional.utils.StorageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Chooses the favourite for the home screen's first slot: lists the user's favourites of every kind
 * and stores the one tapped as a Favorite1Items under "Favorite1", then returns home, where the slot
 * shows it. Its type is the favourite's stored category, which is the word HomeFragment's slot
 * handlers dispatch on ("Medical Topics", "Clinical Calculators", "Videos", "News &amp; Commentary",
 * and the resource categories).
 */
public class HomeFavoriteFragment extends Fragment {

    /** The stems of the favourite lists, in the order the Favorites screen shows the kinds. */
    private static final String[] KINDS = {"medical", "resource", "calculators", "news", "videos"};

    public HomeFavoriteFragment() {
    }

    /** The store key of the slot this picker fills. */
    protected String slotKey() {
        return "Favorite1";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_favorite, container, false);
        final StorageUtil mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        // One row a favourite: name, type (its category) and url, from each kind's parallel lists.
        final List<Map<String, String>> rows = new ArrayList<>();
        for (String kind : KINDS) {
            List<String> names = mStore.getListString(kind + "TopicName_fav");
            List<String> urls = mStore.getListString(kind + "TopicUrl_fav");
            List<String> categories = mStore.getListString(kind + "CategoryName_fav");
            for (int i = 0; i < names.size(); i++) {
                Map<String, String> row = new HashMap<>();
                row.put("name", names.get(i));
                row.put("url", urls.get(i));
                row.put("type", categories.get(i));
                rows.add(row);
            }
        }
        ListView listView = rootView.findViewById(R.id.mLvHomeFavorite);
        listView.setEmptyView(rootView.findViewById(R.id.mTvNoFavorites));
        listView.setAdapter(new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
                new String[]{"name", "type"}, new int[]{android.R.id.text1, android.R.id.text2}));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Favorite1Items item = new Favorite1Items();
            item.setName(rows.get(position).get("name"));
            item.setType(rows.get(position).get("type"));
            item.setUrl(rows.get(position).get("url"));
            // The category line shown under the name; the slot's screen looks the rest up itself.
            item.setDesc(rows.get(position).get("type"));
            mStore.putObject(slotKey(), item);
            // Back to the home screen, which reads the slots again when it shows.
            getFragmentManager().popBackStack();
        });
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((TextView) activity.findViewById(R.id.toolbartext)).setText(R.string.add_favorites);
    }
}
