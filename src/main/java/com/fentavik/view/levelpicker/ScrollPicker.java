/*
 * Shows up to three linked ScrollerNumberPicker wheels for a province, city and county hierarchy
 * read from JSON. setDataInfo parses the JSON into a DataLevel, flattens it into province_list
 * plus two name-keyed maps (province to cities, city to counties), and fills each wheel with the
 * first entry of its level. onFinishInflate inflates the layout, binds the wheels, repeats that
 * fill if data is already loaded and installs the listeners, so data may be set before or after
 * inflation. When a wheel settles on a new entry, its listener reloads the wheels below it and
 * posts REFRESH_VIEW to a Handler, which calls OnSelectingListener. level decides how many wheels
 * are visible, and the getters read the current selection straight from the wheels.
 */
package com.fentavik.view.levelpicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.fentavik.R;
import com.fentavik.view.citypicker.ScrollerNumberPicker;
import com.fentavik.view.levelpicker.entity.DataFirst;
import com.fentavik.view.levelpicker.entity.DataLevel;
import com.fentavik.view.levelpicker.entity.DataSecond;
import com.fentavik.view.levelpicker.entity.DataThird;

import java.util.ArrayList;
import java.util.HashMap;

public class ScrollPicker extends LinearLayout
{
	// 省市区县选择
	private int level;
	/**
	 * The three wheels stay null until onFinishInflate binds them, so each method guarded by a
	 * null check does nothing before that.
	 */
	private ScrollerNumberPicker provincePicker;
	private ScrollerNumberPicker cityPicker;
	private ScrollerNumberPicker countryPicker;
	
	// 临时省市县的下标
	private int tempProvinceIndex = -1;
	/**
	 * -1 means no entry chosen yet, so the first endSelect on any position counts as a change;
	 * temCityIndex is reset to -1 when the province changes, so the next city selection reloads
	 * counties even at the same position.
	 */
	private int temCityIndex = -1;
	private int tempCounyIndex = -1;
	
	private OnSelectingListener onSelectingListener;
	
	/**
	 * The only message code the handler acts on; every wheel listener sends it after a selection
	 * settles.
	 */
	private static final int REFRESH_VIEW = 0x001;
	
    /**
     * Positions in this list equal positions in the province wheel, and the province listener uses
     * its endSelect id as an index here.
     */
    private ArrayList<String> province_list = new ArrayList<String>();

    // key - 省 value - 市
    private HashMap<String, ArrayList<String>> city_map = new HashMap<String, ArrayList<String>>();
    // key - 市 values - 区
    private HashMap<String, ArrayList<String>> couny_map = new HashMap<String, ArrayList<String>>();
    
    // 所在的省
    private String provinceName = "";
    // 所在的市
    private String cityName = "";
    // 所在的区或县
    private String countryName = "";

	/**
	 * Kept between calls: if setDataInfo gets an empty string, the previous list stays and is
	 * flattened again.
	 */
	private DataLevel mAddressList;
	
	private Context context;
	
	public ScrollPicker(Context context)
	{
		super(context);
		init(context);
	}

	public ScrollPicker(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	public ScrollPicker(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context)
	{
		this.context = context;
	}
	
	//根据名称求得id
    private int getPosition(ArrayList<String> list_data, String text)
    {
    	// Returns the first index whose entry equals text, and 0 for a null list, empty text or no
    	// match, so unknown names select the first entry; for [A, B, C], "B" gives 1 and "D" gives
    	// 0.
    	if (list_data != null && !TextUtils.isEmpty(text))
    	{
    		int size_int = list_data.size();
    		int i = -1;
    		for (i = 0; i < size_int; i++)
    		{
    			if (text.equals(list_data.get(i)))
    			{
    				return i;
    			}
    		}
    	}
     	return 0;
    }
   
	/**
	 * count is stored as level before parsing, but visibility only changes when the wheels are
	 * refilled or onFinishInflate runs, so a new level with empty data leaves the wheels as they
	 * were; Gson throws on malformed JSON.
	 */
	public void setDataInfo(String addrList, int count)
	{
	    level = count;
	    if (!TextUtils.isEmpty(addrList))
	    {
	    	Gson gson = new Gson();
	    	mAddressList = gson.fromJson(addrList, DataLevel.class);
	    }
	    if (mAddressList != null && mAddressList.size() > 0)
	    {
	    	getPrivinceCityCountryData();
		}
	}
	
	/**
	 * Levels 1 to 3 show that many wheels from the province side; any other value hides all three.
	 */
	private void isShowView()
	{
		if (provincePicker != null && cityPicker != null && countryPicker != null)
		{
			switch (level)
			{
				
			case 1:/*只有省级*/
				provincePicker.setVisibility(View.VISIBLE);
				cityPicker.setVisibility(View.GONE);
				countryPicker.setVisibility(View.GONE);
				break;
				
			case 2:/*只有省市级*/
				provincePicker.setVisibility(View.VISIBLE);
				cityPicker.setVisibility(View.VISIBLE);
				countryPicker.setVisibility(View.GONE);
				break;
				
			case 3:/*所有级别地址*/
				provincePicker.setVisibility(View.VISIBLE);
				cityPicker.setVisibility(View.VISIBLE);
				countryPicker.setVisibility(View.VISIBLE);
				break;

			default:
				provincePicker.setVisibility(View.GONE);
				cityPicker.setVisibility(View.GONE);
				countryPicker.setVisibility(View.GONE);
				break;
			}
		}
	}

	/**
	 * Needs mAddressList to be set, which setDataInfo checks before calling; all three collections
	 * are cleared first, so data from an earlier call never mixes with the new data.
	 */
	public void getPrivinceCityCountryData()
	{

        // set address map data, 1st to province_list, 2nd to city_map, 3rd to couny_map
        province_list.clear();
        city_map.clear();
        couny_map.clear();
        // Both maps are keyed by name only, so two cities with the same name in different
        // provinces share one couny_map entry and the one put later wins.
        for (int i = 0; i < mAddressList.size(); i++)
        {
        	DataFirst bean_f = mAddressList.get(i);
        	// Null provinces are skipped, so a province_list index can differ from its
        	// mAddressList index; a null city list adds no city_map entry, while an empty one maps
        	// to an empty list.
        	if (bean_f != null)
        	{
        		province_list.add(bean_f.name);
                ArrayList<DataSecond> city_list = bean_f.city;
                if (city_list != null)
                {
                    int size_city = city_list.size();
                    ArrayList<String> city_Data = new ArrayList<String>();
                    for (int c = 0; c < size_city; c++)
                    {
                        DataSecond city_bean = city_list.get(c);
                        if (city_bean != null)
                        {
                            city_Data.add(city_bean.name);
                            ArrayList<DataThird> county_list = city_bean.area;
                            if (county_list != null)
                            {
                                int size_county = county_list.size();
                                ArrayList<String> county_data = new ArrayList<String>();
                                for (int k = 0; k < size_county; k++)
                                {
                                    DataThird county_bean = county_list.get(k);
                                    if (county_bean != null)
                                    {
                                    	county_data.add(county_bean.name);
                                    }
                                }
                                // 区/县级
                                couny_map.put(city_bean.name, county_data);
                            }
                        }
                    }
                    // 地级市
                    city_map.put(bean_f.name, city_Data);
                }
        	}

        }
        // Before inflation the wheels are null and this fill is skipped; onFinishInflate performs
        // it later from the collections built above.
        if (provincePicker != null && cityPicker != null && countryPicker != null)
		{
			if (province_list != null && province_list.size() > 0)
			{
				provincePicker.setData(province_list);
	        	provincePicker.setDefault(0);
	        	// Example: if the first province P1 has cities [C1, C2] and C1 has counties [K1],
	        	// the wheels show P1, C1 and K1; if P1 has no cities, the city and county wheels
	        	// keep whatever data they had.
	        	if (city_map.get(province_list.get(0)) != null && city_map.get(province_list.get(0)).size() > 0)
	    		{
	        		cityPicker.setData(city_map.get(province_list.get(0)));
			        cityPicker.setDefault(0);
			        if (couny_map.get(city_map.get(province_list.get(0)).get(0)) != null && couny_map.get(city_map.get(province_list.get(0)).get(0)).size() > 0)
		    		{
			        	countryPicker.setData(couny_map.get(city_map.get(province_list.get(0)).get(0)));
				        countryPicker.setDefault(0);
		    		}
	    		}
			}
			isShowView();
		}
	}

	public void setOnSelectingListener(OnSelectingListener onSelectingListener)
	{
		this.onSelectingListener = onSelectingListener;
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that creates the view, so the
	 * listener runs later on that thread, after endSelect has returned, and is always passed true.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case REFRESH_VIEW:
					if (onSelectingListener != null)
					{
						onSelectingListener.selected(true);
					}
					break;
				default:
					break;
			}
		}
	};
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// The inflated layout must contain views with the ids province, city and couny of type
		// ScrollerNumberPicker, or the casts below fail.
		LayoutInflater.from(getContext()).inflate(R.layout.scroll_picker, this);
		provincePicker = (ScrollerNumberPicker) findViewById(R.id.province);
        cityPicker = (ScrollerNumberPicker) findViewById(R.id.city);
        countryPicker = (ScrollerNumberPicker) findViewById(R.id.couny);
        
		// Repeats the first-entry fill for the case where setDataInfo ran before inflation and
		// skipped it.
		if (province_list != null && province_list.size() > 0)
		{
			provincePicker.setData(province_list);
	        provincePicker.setDefault(0);
	        if (city_map.get(province_list.get(0)) != null && city_map.get(province_list.get(0)).size() > 0)
			{
				 cityPicker.setData(city_map.get(province_list.get(0)));
			        cityPicker.setDefault(0);
			        if (couny_map.get(city_map.get(province_list.get(0)).get(0)) != null && couny_map.get(city_map.get(province_list.get(0)).get(0)).size() > 0)
					{
						countryPicker.setData(couny_map.get(city_map.get(province_list.get(0)).get(0)));
				        countryPicker.setDefault(0);
					}
			}
		}
		isShowView();
		provincePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener()
        {

            @Override
            public void endSelect(int id, String text)
            {
                // A settled wheel with empty text is ignored: no reload, no stored index and no
                // notification.
                if (text.equals("") || text == null)
                {
                    return;
                }
                // 相同的省份不再刷新地级市和县级市界面
                if (tempProvinceIndex != id)
                {
                	// If the city column, or the county column when level 3 shows it, has no
                	// selected text yet, the method returns before the reload, before the index is
                	// stored and before the listener is notified.
                	String selectCity = cityPicker.getSelectedText();
                    if (selectCity == null || selectCity.equals(""))
                    {
                        return;
                    }
                    String selectCountry = countryPicker.getSelectedText();
                    if (level > 2 && (selectCountry == null || selectCountry.equals("")))
                    {
                        return;
                    }
                    
                    // 地级市地址提供
                    if (city_map.get(province_list.get(id)) != null && city_map.get(province_list.get(id)).size() > 0)
                	{
		                // The new province's cities are looked up through its name at position id,
		                // and the city wheel starts at its first entry.
		                cityPicker.setData(city_map.get(province_list.get(id)));
		                cityPicker.setDefault(0);
		                // Forces the next city selection to count as a change, since the city
		                // wheel now holds a different list.
		                temCityIndex = -1;
		                // 区县级地址提供
		                if (couny_map.get(city_map.get(province_list.get(id)).get(0)) != null && couny_map.get(city_map.get(province_list.get(id)).get(0)).size() > 0)
                    	{
		                	// If the new province's first city has no counties, the county wheel
		                	// keeps the counties it held before.
		                	countryPicker.setData(couny_map.get(city_map.get(province_list.get(id)).get(0)));
					        countryPicker.setDefault(0);
                    	}
                	}
                    int select = Integer.valueOf(provincePicker.getListSize());
                	// 选中位置超出列表范围时回到最后一项
                	if (id > select)
                	{
                		// With 5 provinces and id 6, the wheel is set back to position 4.
                		provincePicker.setDefault(select - 1);
                	}
                }
                // Stored even when the province did not change, and the notification below is sent
                // for every settle with non-empty text.
                tempProvinceIndex = id;
                
				// 通知选择已变化
				Message message = new Message();
				message.what = REFRESH_VIEW;
				// Sending through the handler makes the listener run after this callback returns
				// instead of during it.
				handler.sendMessage(message);
            }

            @Override
            public void selecting(int id, String text)
            {

            }

        });	
		cityPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener()
        {

            @Override
            public void endSelect(int id, String text)
            {
            	// Counties are looked up by the settled city name rather than by position, which
            	// relies on couny_map being keyed by city name.
            	if (text.equals("") || text == null)
                {
                    return;
                }
            	
            	// 相同的地级市不再刷新县级市界面
                if (temCityIndex != id)
                {
                	String selectProvince = provincePicker.getSelectedText();
                    if (selectProvince == null || selectProvince.equals(""))
                    {
                        return;
                    }
                    String selectCountry = countryPicker.getSelectedText();
                    // Unlike the province listener, this requires county text at every level, so a
                    // county wheel without data stops the city change here even when level hides
                    // it.
                    if (selectCountry == null || selectCountry.equals(""))
                    {
                        return;
                    }
                    
                    // 区县市地址提供
                    if (couny_map.get(text) != null && couny_map.get(text).size() > 0)
                	{
                		countryPicker.setData(couny_map.get(text));
				        countryPicker.setDefault(0);
                	}
                    int select = Integer.valueOf(cityPicker.getListSize());
                	// 选中位置超出列表范围时回到最后一项
                	if (id > select)
                	{
                		cityPicker.setDefault(select - 1);
                	}
                }
                // Kept so that settling again on the same city skips the reload above.
                temCityIndex = id;
                
				// 通知选择已变化
				Message message = new Message();
				message.what = REFRESH_VIEW;
				handler.sendMessage(message);
            }

            @Override
            public void selecting(int id, String text)
            {

            }
        });
		// The county wheel has no wheel below it, so its listener only checks the other two
		// selections, corrects the position and notifies.
		countryPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener()
        {

            @Override
            public void endSelect(int id, String text)
            {
            	if (text.equals("") || text == null)
                {
                    return;
                }
            	
            	// 相同的区县不再重复处理
                if (tempCounyIndex != id)
                {
                	String selectProvince = provincePicker.getSelectedText();
                    if (selectProvince == null || selectProvince.equals(""))
                    {
                        return;
                    }
                    String selectCity = cityPicker.getSelectedText();
                    if (selectCity == null || selectCity.equals(""))
                    {
                        return;
                    }
                    int select = Integer.valueOf(countryPicker.getListSize());
                	// 选中位置超出列表范围时回到最后一项
                	if (id > select)
                	{
                		countryPicker.setDefault(select - 1);
                	}
                }
                tempCounyIndex = id;
                
				// 通知选择已变化
				Message message = new Message();
				message.what = REFRESH_VIEW;
				handler.sendMessage(message);
            }

            @Override
            public void selecting(int id, String text)
            {

            }
        });
	}

	public String getPrivinceName()
	{
		// Reads the live selection and caches it in the field; calling this before onFinishInflate
		// has bound the wheels throws a NullPointerException.
		provinceName = provincePicker.getSelectedText();
		return provinceName;
	}

	public int getPrivincePos()
	{
		// The position matches the province_list index, since the wheel was filled from that list.
		return provincePicker.getSelected();
	}

	public String getCityName()
	{
		cityName = cityPicker.getSelectedText();
		return cityName;
	}

	public int getCityPos()
	{
		return cityPicker.getSelected();
	}

	public String getCountryName()
	{
		countryName = countryPicker.getSelectedText();
		return countryName;
	}

	public int getCountryPos()
	{
		return countryPicker.getSelected();
	}

	/**
	 * Receives a callback each time any wheel settles on non-empty text; the argument is always
	 * true.
	 */
	public interface OnSelectingListener 
	{
		public void selected(boolean selected);
	}
	
	/**
	 * Selects the given names in all three wheels and keeps the hierarchy consistent; it does
	 * nothing before inflation or without data, and unknown names fall back to the first entry
	 * through getPosition.
	 */
	public void updateAddress(String province, String city, String country)
	{
		if (provincePicker != null && cityPicker != null && countryPicker != null)
		{
			if (province_list != null && province_list.size() > 0)
			{
				int pos_province = getPosition(province_list, province);
				provincePicker.setData(province_list);
				provincePicker.setDefault(pos_province);
				if (city_map.get(province_list.get(pos_province)) != null && city_map.get(province_list.get(pos_province)).size() > 0)
	    		{
					// pos_city is searched among the cities of the passed province name; if that
					// name is not a key, the list is null and getPosition gives 0.
					int pos_city = getPosition(city_map.get(province), city);
	        		cityPicker.setData(city_map.get(province_list.get(pos_province)));
			        cityPicker.setDefault(pos_city);
			        // If the chosen city has no counties, the county wheel keeps its previous list
			        // and position.
			        if (couny_map.get(city_map.get(province_list.get(pos_province)).get(pos_city)) != null && couny_map.get(city_map.get(province_list.get(pos_province)).get(pos_city)).size() > 0)
		    		{
			        	int pos_country = getPosition(couny_map.get(city_map.get(province_list.get(pos_province)).get(pos_city)), country);
			        	countryPicker.setData(couny_map.get(city_map.get(province_list.get(pos_province)).get(pos_city)));
				        countryPicker.setDefault(pos_country);
		    		}
	    		}
			}
		}
	}
	
	// 隐藏省市区，
	public void hideView(boolean isProvinceShow, boolean isCityShow, boolean isCountryShow)
	{
		// The flags only matter for levels 2 and 3: level 1 always shows just the province wheel,
		// level 2 always hides the county wheel whatever isCountryShow says, and other levels hide
		// all three.
		if (provincePicker != null && cityPicker != null && countryPicker != null)
		{
			switch (level)
			{
				
			case 1:/*只有省级*/
				provincePicker.setVisibility(View.VISIBLE);
				cityPicker.setVisibility(View.GONE);
				countryPicker.setVisibility(View.GONE);
				break;
				
			case 2:/*只有省市级*/
				if (isProvinceShow)
				{
					provincePicker.setVisibility(View.VISIBLE);
				}
				else
				{
					provincePicker.setVisibility(View.GONE);
				}
				if (isCityShow)
				{
					cityPicker.setVisibility(View.VISIBLE);
				}
				else
				{
					cityPicker.setVisibility(View.GONE);
				}
				countryPicker.setVisibility(View.GONE);
				break;
				
			case 3:/*所有级别地址*/
				if (isProvinceShow)
				{
					provincePicker.setVisibility(View.VISIBLE);
				}
				else
				{
					provincePicker.setVisibility(View.GONE);
				}
				if (isCityShow)
				{
					cityPicker.setVisibility(View.VISIBLE);
				}
				else
				{
					cityPicker.setVisibility(View.GONE);
				}
				if (isCountryShow)
				{
					countryPicker.setVisibility(View.VISIBLE);
				}
				else
				{
					countryPicker.setVisibility(View.GONE);
				}
				break;

			default:
				provincePicker.setVisibility(View.GONE);
				cityPicker.setVisibility(View.GONE);
				countryPicker.setVisibility(View.GONE);
				break;
			}
		}
	}
}
