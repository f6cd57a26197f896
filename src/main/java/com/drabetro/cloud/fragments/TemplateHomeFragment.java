package com.drabetro.cloud.fragments;

/**
 * The personal centre of the newer templates (5 and up): the same entries and layout as
 * DefaultHomeFragment.
 */
public class TemplateHomeFragment extends DefaultHomeFragment {
}
