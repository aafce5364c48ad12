package com.fentavik.view.levelpicker.entity;

import java.util.ArrayList;

/**
 * The whole address tree that ScrollPicker parses from JSON: a list of provinces.
 */
public class DataLevel extends ArrayList<DataFirst> {
}
