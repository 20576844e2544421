package com.jalmevia.master.ui.settings;

import com.jalmevia.master.ui.SFBaseActivity;

/** Opens as a titled screen (its label in the manifest); its own feature is not in this code. */
public class SFFeedbackActivity extends SFBaseActivity {
}
