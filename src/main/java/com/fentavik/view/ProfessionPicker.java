/*
 * A two-level wheel picker whose first column lists top-level entries and whose second lists the
 * children of the chosen entry. The constructor parses a JSON string resource with Gson into name
 * lists and name-to-id maps. onFinishInflate then inflates the two ScrollerNumberPicker wheels and
 * fills them from those lists. When either wheel stops, its callback posts a message to the
 * handler, which tells the listener a selection was made. The data must be loaded before inflation
 * finishes, because the wheels are filled from the lists at that moment.
 */
package com.fentavik.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.fentavik.R;
import com.fentavik.view.citypicker.ScrollerNumberPicker;
import com.fentavik.view.profession.DataProfession;
import com.fentavik.view.profession.DataProfessionChildren;
import com.fentavik.view.profession.DataProfessionPrimary;

import java.util.ArrayList;
import java.util.HashMap;

public class ProfessionPicker extends LinearLayout {

    private ScrollerNumberPicker provincePicker; //省分
    private ScrollerNumberPicker cityPicker; //市

    private OnSelectingListener onSelectingListener;

    private Context context;

    private DataProfession mAddressList;

    /**
     * The index each wheel last reported. Starting at -1 means the first endSelect always counts
     * as a change.
     */
    private int tempProvinceIndex = -1;
    private int temCityIndex = -1;

    private ArrayList<String> province_list = new ArrayList<String>();

    /**
     * Keyed by first-level name, holding that entry's child names in JSON order. Only entries
     * whose children list is non-null get a key.
     */
    private HashMap<String, ArrayList<String>> city_map = new HashMap<String, ArrayList<String>>();

    /**
     * Ids are stored as strings and parsed back on lookup. A repeated name overwrites the earlier
     * id, so the last one read wins.
     */
    private HashMap<String, String> province_id = new HashMap<String, String>();

    private HashMap<String, String> city_id = new HashMap<String, String>();

    private static final int REFRESH_VIEW = 0x001;

    public ProfessionPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        getaddressinfo();
    }

    public ProfessionPicker(Context context) {
        super(context);
        this.context = context;
        getaddressinfo();
    }

    public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
        this.onSelectingListener = onSelectingListener;
    }

    private String provinceName = "";
    private String cityName = "";

    /**
     * Linear search for the first exact match. It returns 0 when the list is null, the name is
     * empty, or nothing matches, so unknown names fall back to the first entry.
     */
    private int getPosition(ArrayList<String> datalist, String str)
    {
        int pos = 0;

        if((null == datalist) || TextUtils.isEmpty(str))
            return 0;

        int len = datalist.size();

        for(int i = 0; i < len; i++)
        {
            if(str.equals(datalist.get(i))) {
                pos = i;
                break;
            }

        }

        return pos;

    }

    /**
     * Does nothing until onFinishInflate has created the wheels. The second wheel is filled from
     * the entry found at pPos, but cPos is searched in the list for the name as given. For
     * example, an unknown first-level name gives pPos 0 and cPos 0, leaving both wheels on their
     * first item.
     */
    public void updateAddress(String provincename, String cityname)
    {
        if((null != provincePicker) && (null != cityPicker)) {
            int pPos = getPosition(province_list, provincename);
            int cPos = getPosition(city_map.get(provincename), cityname);

            provincePicker.setData(province_list);
            cityPicker.setData(city_map.get(province_list.get(pPos)));
            provincePicker.setDefault(pPos);
            cityPicker.setDefault(cPos);

        }
    }

    /**
     * Runs in the constructor, so province_list and the maps are populated before onFinishInflate
     * reads them.
     */
    private void getaddressinfo() {
        String jsonstr = context.getResources().getString(R.string.profession);
        Gson gson = new Gson();

        mAddressList = gson.fromJson(jsonstr, DataProfession.class);

        getPrivinceCityCountryData();
    }

    /**
     * A name missing from the map yields null, and Integer.parseInt(null) throws
     * NumberFormatException.
     */
    public int getProvinceId(String name) {
        return Integer.parseInt(province_id.get(name));
    }

    public int getCityId(String name) {
        return Integer.parseInt(city_id.get(name));
    }

    /**
     * Reads the wheel's current text on every call and caches it in provinceName. The wheel must
     * exist, so this is valid only after inflation.
     */
    public String getPrivinceName() {
        provinceName = provincePicker.getSelectedText();
        return provinceName;
    }

    public String getCityName() {
        cityName = cityPicker.getSelectedText();
        return cityName;
    }

    public interface OnSelectingListener {

        /**
         * 选择地址回调
         */
        public void selected(boolean selected);
    }

    /**
     * This is the only place the two wheels are created. A picker that is never inflated from XML
     * keeps null wheels, and updateAddress then ignores calls.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        LayoutInflater.from(getContext()).inflate(R.layout.profession_picker, this);
        provincePicker = (ScrollerNumberPicker) findViewById(R.id.province);
        cityPicker = (ScrollerNumberPicker) findViewById(R.id.city);

        provincePicker.setData(province_list);
        provincePicker.setDefault(0);

        // Requires at least one first-level entry, and the second wheel starts with the children
        // of entry 0.
        cityPicker.setData(city_map.get(province_list.get(0)));
        cityPicker.setDefault(0);

        provincePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

            @Override
            public void selecting(int id, String text) {
            }

            @Override
            public void endSelect(int id, String text) {

                // An empty text ends the callback early, so no refresh message is sent.
                if (text.equals("") || text == null)
                    return;
                // Only a move to a different first-level index reloads the second wheel. It resets
                // to item 0 so a stale child index is never kept.
                if (tempProvinceIndex != id) {
                    String selectDay = cityPicker.getSelectedText();
                    if (selectDay == null || selectDay.equals(""))
                        return;

                    cityPicker.setData(city_map.get(province_list.get(id)));
                    cityPicker.setDefault(0);
                    // If the reported index lies beyond the list size, the wheel is moved back to
                    // its last entry.
                    int lastDay = Integer.valueOf(provincePicker.getListSize());
                    if (id > lastDay) {
                        provincePicker.setDefault(lastDay - 1);
                    }
                }
                tempProvinceIndex = id;

                // Posting through the handler runs the listener later, on the thread that created
                // the view, after this callback has returned.
                Message msg = new Message();
                msg.what = REFRESH_VIEW;
                handler.sendMessage(msg);
            }
        });

        cityPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

            @Override
            public void selecting(int id, String text) {
            }

            @Override
            public void endSelect(int id, String text) {
                if (text.equals("") || text == null)
                    return;
                // A change in the second wheel only clamps its own index and leaves the first
                // wheel untouched.
                if (temCityIndex != id) {
                    String selectDay = provincePicker.getSelectedText();
                    if (selectDay == null || selectDay.equals(""))
                        return;

                    int lastDay = Integer.valueOf(cityPicker.getListSize());
                    if (id > lastDay) {
                        cityPicker.setDefault(lastDay - 1);
                    }
                }
                temCityIndex = id;

                Message msg = new Message();
                msg.what = REFRESH_VIEW;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Builds the lists in JSON order, appending to whatever is already there. A first-level entry
     * with null children is still listed but gets no id and no child list.
     */
    public void getPrivinceCityCountryData()
    {
        if(mAddressList != null && mAddressList.size() > 0) {

            for (int pos = 0; pos < mAddressList.size(); pos++)
            {
                DataProfessionPrimary temppp = mAddressList.get(pos);

                if (temppp != null) {
                    province_list.add(temppp.name);

                    ArrayList<DataProfessionChildren> ctemp = temppp.children;

                    if (ctemp != null) {
                        int citycount = ctemp.size();
                        ArrayList<String> tmpcityname = new ArrayList<String>();

                        for (int mpos = 0; mpos < citycount; mpos++) {
                            DataProfessionChildren tempcc = ctemp.get(mpos);

                            if (tempcc != null) {
                                tmpcityname.add(tempcc.name);
                                // The child id is keyed by child name alone, so equal child names
                                // under different parents share one map entry.
                                city_id.put(tempcc.name, tempcc.id + "");
                            }
                        }

                        province_id.put(temppp.name, temppp.id + "");
                        city_map.put(temppp.name, tmpcityname);
                    }
                }
            }
        }
    }

    /**
     * Created with the default Looper of the constructing thread, normally the main thread, where
     * the listener is invoked.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // Both wheels send this same code, and the listener always receives true.
                case REFRESH_VIEW:
                    if (onSelectingListener != null) {
                        onSelectingListener.selected(true);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
