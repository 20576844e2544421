package com.jalmevia.master.ui.misc;

import com.jalmevia.master.ui.SFBaseActivity;

/** Opens as a titled screen (its label in the manifest); its own feature is not in this code. */
public class SFFindFriendsActivity extends SFBaseActivity {
}
