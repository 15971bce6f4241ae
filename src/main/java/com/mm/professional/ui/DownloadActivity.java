package com.mm.professional.ui;

import androidx.appcompat.app.AppCompatActivity;

/** Downloads and installs the content package. (Skeleton: filled by the issue for its area.) */
public class DownloadActivity extends AppCompatActivity {
}
