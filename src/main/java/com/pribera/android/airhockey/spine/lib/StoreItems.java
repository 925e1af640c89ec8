/*
 * Shows a fixed catalog of air hockey store items in a list and returns the user's pick to the
 * activity that launched it. onCreate builds the catalog with createItemsArrayList, which asks
 * addItemsMap for rows by index until it gets null, copies the rows into listItems and binds them
 * with setViewAdapter. Tapping a row opens a context menu offering either Buy or Select, based on
 * the parsed price. The choice passes through onContextItemSelected, applyMenuChoice and
 * menuChoice, which put an item identifier on the launching intent, set a success result and
 * finish. intSelectedPosition carries the chosen row from building the menu to handling the
 * choice.
 */
package com.pribera.android.airhockey.spine.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class StoreItems extends Activity {
	
	Resources mRes;
	Context mContext;
	
	AirHockey _ap;
	
	/**
	 * Keys of each item HashMap. SimpleAdapter reads the image, name and price through them, and
	 * menuChoice reuses two of them as intent extra names.
	 */
	public final static String BUNDLE_KEY_ITEMSLIST = ".aritemslist";
	public final static String KEY_MENUKEY = ".menukey";
	public final static String KEY_ITEMNAME = ".itemname";
	public final static String KEY_IMAGE = ".image";
	public final static String KEY_PRICE = ".price";
	public final static String KEY_JSONID = ".jsonid";
	public final static String KEY_IMGID = ".imgid";
	public final static String KEY_ATLASID = ".atlasid";
	public final static String KEY_ITEMHASH = ".itemhash";
	public final static String KEY_IABSKU = ".iabsku";
	
	/**
	 * Menu ids are compared only by value, so constants that share a number (MENU_SELECT and
	 * MENU_NEW_PLAYER are both 2, MENU_BUY and MENU_RETURN are both 3) match the same case in
	 * menuChoice.
	 */
	public final static int MENU_NEW_PLAYER = 2;
	public final static int MENU_SELECT = 2;
	public final static int MENU_CREATE_PLAYER = 21;
	public final static int MENU_RETURN = 3;
	public final static int MENU_DELETE = 21;
	public final static int MENU_BUY = 3;
	public final static int MENU_DELETE_DIALOG = 5;
	
	public final static int RETURN_CODE_SUCCESS = 1;
	public final static int RETURN_CODE_FAILED = 2;
	public final static int RETURN_CODE_EDIT = 3;
	
	ArrayList<HashMap<String, String>> listHeader;
	/**
	 * listItems is the list bound to the adapter, and context menu positions index into it.
	 */
	ArrayList<HashMap<String, String>> listItems;
	ArrayList<HashMap<String, String>> arItems;
	ArrayList<Integer> listItemsId;
	
	ListView listViewItems = null;
	
	Button btnPlay;
	
	/**
	 * Row whose context menu is open. It is set when the menu is built and set again when an entry
	 * is chosen.
	 */
	int intSelectedPosition;
	
	SimpleAdapter adapterItems;
	
	AlertDialog alertDialog;
	AlertDialog.Builder builder;
		
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mContext = this;
        mRes = getResources();
        
        setContentView(R.layout.list_menu_view);
        
        ButtonAction buttonAction = new ButtonAction();
        
        findViewById(R.id.btnReturn).setOnClickListener(buttonAction);
        
        //Place items here
        arItems = createItemsArrayList(this);
                
        listViewItems = (ListView) findViewById(R.id.listItems);
                
        listHeader = new ArrayList<HashMap<String,String>>();
        listItems = new ArrayList<HashMap<String,String>>();
        listItemsId = new ArrayList<Integer>();
                
        // addAll copies references, so listItems and arItems share the same row maps.
        listItems.addAll(arItems);
        
        setViewAdapter();
        
        listViewItems.setOnItemClickListener(new ItemClickListener());
        
        listViewItems.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
        	public void onCreateContextMenu(android.view.ContextMenu menu, View view,
        			android.view.ContextMenu.ContextMenuInfo menuInfo) {
        		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        		
        		// Saved so that menuChoice later acts on this row.
        		intSelectedPosition = info.position;
        		
        		String strItemNameId = listItems.get(intSelectedPosition).get(KEY_ITEMNAME);
        		
        		String strSelPrice = listItems.get(intSelectedPosition).get(KEY_PRICE);
        		
        		menu.setHeaderTitle(strItemNameId);
        		
        		// A price with no '0' counts as free, so "included" becomes "0" and the menu
        		// offers Select. "$0.99" keeps its digits, has '$' turned into '0' to give
        		// "00.99", parses to 0.99 and offers Buy.
        		if(!strSelPrice.contains("0"))
        			strSelPrice = "0";
        		
        		if(strSelPrice.contains("$"))
        		{
        			strSelPrice = strSelPrice.replace("$", "0");
        		}
        			
        		float nPrice = Float.valueOf(strSelPrice);
        		
        		if(nPrice > 0)
        			menu.add(0, MENU_BUY, 0, "Buy");
        		else
        			menu.add(0, MENU_SELECT, 0, "Select");
        		}
        	});
        
        Intent returnIntent = new Intent();
        
        // An empty list sets RETURN_CODE_FAILED at once, so the caller sees failure if the user
        // leaves without choosing.
        if(adapterItems.getCount() < 1)
        {
        	setResult(RETURN_CODE_FAILED, returnIntent);
        }
    }
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
	
	public void onWindowFocusChanged(boolean hasFocus) {
		// Rebuilds the adapter each time the window regains focus, so the list redraws from the
		// current listItems.
		if(hasFocus)
			setViewAdapter();
		
		super.onWindowFocusChanged(hasFocus);
	}
	
	@Override 
	   public boolean onMenuOpened(int featureId, Menu menu) {
	      return super.onMenuOpened(featureId, menu);
	   }
	
	// Returns the HashMap for the store row at the given index,
    // or null once past the last item.
	
    public static HashMap<String, String> addItemsMap(Context context, int ptr)
    {   	 
    	 // Indexes 0 to 6 each return one row, and this order sets the row positions in the list.
    	 // Any other index returns null, which ends the building loops.
    	 switch(ptr){
         case 0:
        	 return addItemsMap("Glow Table", R.drawable.store_table_glow, 0, "", "included", 0, 0, 0);
         case 1:
        	 return addItemsMap("Paper Table", R.drawable.store_table_paper, 0, "", "included", 0, 0, 0);
         case 2:
        	 return addItemsMap("Stone Table", R.drawable.store_table_stone, 0, "", "$0.99", 0, 0, 0);
         case 3:
        	 return addItemsMap("Small Mallet", R.drawable.hockey_mallet, 0, "", "$0.99", 0, 0, 0);
         case 4:
        	 return addItemsMap("Large Mallet", R.drawable.hockey_mallet, 0, "", "$0.99", 0, 0, 0);
         case 5:
        	 return addItemsMap("Small Goal", R.drawable.goal_bottom, 0, "", "$0.99", 0, 0, 0);
         case 6:
        	 return addItemsMap("Large Goal", R.drawable.goal_bottom, 0, "", "$0.99", 0, 0, 0);
    	 }
    	 
    	 return null; 
    }
    
    /**
     * Every value is stored as a string. Integers are converted so SimpleAdapter can take the
     * drawable id and menuChoice can parse the item hash back.
     */
    private static HashMap<String, String> addItemsMap(String strItemName, int itemImage, int itemHash, String strSku, String strPrice, int nImgId, int nAtlasId, int nJsonId){
    	HashMap<String, String> itemsNum = new HashMap<String, String>();
    	itemsNum.put(KEY_ITEMNAME, strItemName);
    	itemsNum.put(KEY_PRICE, strPrice);
    	itemsNum.put(KEY_IMAGE, Integer.toString(itemImage));
    	itemsNum.put(KEY_ITEMHASH, Integer.toString(itemHash));
    	itemsNum.put(KEY_IABSKU, strSku);
    	
    	itemsNum.put(KEY_IMGID, Integer.toString(nImgId));
		itemsNum.put(KEY_ATLASID, Integer.toString(nAtlasId));
		itemsNum.put(KEY_JSONID, Integer.toString(nJsonId));
    	
    	return itemsNum;
    }

    public static ArrayList createItemsIabArrayList(Context context) 
    {
       ArrayList<String> itemsArray = new ArrayList<String>();
       String strSkuDetails = "";
       
       // At most 99 rows are read, even if addItemsMap never returns null.
       for(int i = 0; i < 99; i++)
       {
    	   // The index is the current list size, so each stored SKU moves the lookup to the next
    	   // row.
    	   HashMap<String, String> itemsMap = addItemsMap(context, itemsArray.size());
       
           if(itemsMap == null)
           {
        	  return itemsArray; 
           }
       
    	   strSkuDetails = itemsMap.get(KEY_IABSKU).toString();
          
           if(strSkuDetails == null)
           {
        	   return itemsArray;
           }
       
    	   itemsArray.add(strSkuDetails);
       }
       
       return itemsArray;
    }
    
    public static ArrayList<HashMap<String, String>> createItemsArrayList(Context context) 
    {
        ArrayList<HashMap<String, String>> itemsArray = new ArrayList<HashMap<String, String>>();

        for(int i = 0; i < 99; i++)
        {
        	// The index is the current list size, and it grows by one with each added row.
        	HashMap<String, String> itemsMap = addItemsMap(context, itemsArray.size());
       
        	if(itemsMap == null)
        	{
            	return itemsArray; 
        	}

        	// Builds a second map for the same index instead of adding itemsMap. Both maps hold
        	// the same contents.
        	itemsArray.add(addItemsMap(context, itemsArray.size()));
        
        }

        return itemsArray;
    }
    
    private void saveData(String strItemName, int intKeyPosition)
    {
    	// An empty name leaves the list as it is; any other name only refreshes the adapter.
    	if(strItemName.isEmpty())
    		return;
    	
    	setViewAdapter();
    }
    
    private void setViewAdapter(){
    	String [] strKeys = new String [] {KEY_IMAGE, KEY_ITEMNAME, KEY_PRICE};
    	
        int [] intIds = new int [] {R.id.imgItem, R.id.textItems, R.id.textPrice};
        
        // A new adapter is created over the same listItems each time, which maps the image, name
        // and price keys onto the row layout's views.
        adapterItems = new SimpleAdapter(this, listItems, R.layout.list_menu_details, strKeys, intIds);
        
        listViewItems.setAdapter(adapterItems);
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
    	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
    	intSelectedPosition = info.position;
    	// If applyMenuChoice does not handle the item, the superclass handles it.
    	return applyMenuChoice(item) || super.onContextItemSelected(item);
    }
    
    public boolean applyMenuChoice(MenuItem item) {
    	
    	if(adapterItems.getCount() < 1)
    		return false;
    	
    	// A position of -1 means no row is selected, so nothing is returned.
    	if(intSelectedPosition == -1)
    		return false;
    	  	
    	return menuChoice(item.getItemId());
    }
    
    public boolean menuChoice(int itemId) {
    	if(adapterItems.getCount() < 1)
    		return false;
    	
    	if(intSelectedPosition == -1)
    		return false;
    	
    	// Reuses the launching intent as the result, so it keeps its own extras and gains the new
    	// action and extra.
    	Intent intent = getIntent();
    	
    	switch(itemId)
    	{
	    	case MENU_BUY:
	    		intent.setAction("buy");
	    		// Sends the hashCode of the SKU string, not the string itself.
	    		intent.putExtra(KEY_IABSKU, Integer.valueOf(listItems.get(intSelectedPosition).get(KEY_IABSKU).hashCode()));
	    		setResult(RETURN_CODE_SUCCESS, intent);
	    		finish();
	    		return true;
	    	case MENU_SELECT:
	    		intent.setAction("sel");
	    		// Parses the item hash back from its string form. It is 0 for every catalog row
	    		// built by addItemsMap.
	    		intent.putExtra(KEY_ITEMHASH, Integer.valueOf(listItems.get(intSelectedPosition).get(KEY_ITEMHASH)));
	    		setResult(RETURN_CODE_SUCCESS, intent);
	    		finish();
	    		return true;
    	}
    	
    	return false;
    }
    
    private class ItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3) {
			// A plain tap opens the same context menu as a long press, so both lead to the Buy or
			// Select choice.
			openContextMenu(v);
		}
	}
    
    private class ButtonAction implements View.OnClickListener, View.OnFocusChangeListener {
		public void onClick(View view) {
			
			// Compares by object identity with the looked-up return button. Only that button
			// closes the screen.
			if(view == findViewById(R.id.btnReturn))
			{	
				finish();
			}
		}
		
		public void onFocusChange(View view, boolean hasFocus)
		{

		}
	}
}
