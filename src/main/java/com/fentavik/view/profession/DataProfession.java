package com.fentavik.view.profession;

import java.util.ArrayList;

/**
 * The profession tree that ProfessionPicker parses from R.string.profession: the top-level
 * categories, each with its sub-majors.
 */
public class DataProfession extends ArrayList<DataProfessionPrimary> {
}
