package com.mm.professional.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.mm.professional.R;
import com.mm.professional.ui.home.HomeActivity;

/**
 * The search screen: the search box (search_view) and the A–Z button over SearchFragment, which
 * listens to the box and hides the button while text is typed. A result opens in a new
 * HomeActivity, so Back from it returns here.
 */
public class SearchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        findViewById(R.id.alphabet_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // HomeActivity opens on its A–Z list. "PopOnSearch" makes that screen's search
                // icon finish it and so come back here, instead of stacking another search.
                Intent intent = new Intent(SearchActivity.this, HomeActivity.class);
                intent.putExtra("SearchActivity", "alphabetList");
                intent.putExtra("PopOnSearch", true);
                startActivity(intent);
            }
        });
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(R.id.container_fragment, SearchFragment.newInstance()).commit();
        }
    }
}
