package com.mm.professional.ui.search;

import androidx.appcompat.app.AppCompatActivity;

/** The search screen: a search box over SearchFragment. (Skeleton: filled by the issue for its area.) */
public class SearchActivity extends AppCompatActivity {
}
