/*
 * Hosts a two-tab screen in which a TabHost and a ViewPager are kept on the same index: tab 0 is
 * the query fragment, tab 1 is the shopping fragment. Each discovered NFC tag starts a chain of
 * three library queries: balance, then records, then the logical card number. Each query reports
 * through a main-looper handler, which calls the matching handle method here and starts the next
 * query with the saved tag intent. The results fill one ProductCatalog per tag, which is pushed to
 * the ResultListener after each successful step. Failures, and the final step, are timed from the
 * tag and sent to a background QueryLogTask.
 */
package com.fenterel.killua.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabContentFactory;
import android.widget.TextView;

import com.ellato.lnt.pay.LNTBalance;
import com.fenterel.base.utils.ByteUtils;
import com.fenterel.base.utils.DebugUtils;
import com.fenterel.killua.R;
import com.fenterel.killua.fragment.QueryFragment;
import com.fenterel.killua.fragment.ShoppingFragment;
import com.fenterel.killua.helper.AppConfig;
import com.fenterel.killua.net.model.ApiResponse;
import com.fenterel.killua.net.model.OrderItem;
import com.fenterel.killua.net.model.ProductCatalog;
import com.fenterel.killua.net.model.enums.TradeType;
import com.fenterel.nen.activity.BaseNfcActivity;
import com.fenterel.nen.api.Fenterel;
import com.fenterel.nen.dialog.ListDialog;
import com.fenterel.nen.utils.PriceFormatter;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import java.util.ArrayList;
import java.util.List;

public class KilluaActivity extends BaseNfcActivity implements OnPageChangeListener, OnTabChangeListener {
    /**
     * Also used as the log tag by the package's handler classes.
     */
    static final String TAG = KilluaActivity.class.getSimpleName();

    private ViewPager viewPager;
    private TabHost tabHost;

    /**
     * Index 0 is QueryFragment and index 1 is ShoppingFragment, matching both the tab index and
     * the pager position; code below casts index 0 to QueryFragment.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Replaced with a new catalog for each tag, so fields from an earlier card never carry over.
     */
    private ProductCatalog queryResult;
    /**
     * Set by resetTimer when a tag arrives; reportResult subtracts it to get the query time.
     */
    private long startTime;
    private ResultListener resultListener;

    /**
     * The tag intent that all three queries are started with; the handlers read it to start the
     * next step.
     */
    Intent lastIntent;
    /**
     * Hex form of the tag id; it keeps its old value when an intent carries no tag.
     */
    String tagId;
    String logicalCardNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_killua);

        Fragment fragment = QueryFragment.instantiate(this, QueryFragment.class.getName());
        fragments.add(fragment);

        fragment = ShoppingFragment.instantiate(this, ShoppingFragment.class.getName());
        fragments.add(fragment);
        // After a rotation or restore the pager shows the fragments the manager restored (tagged
        // "android:switcher:<pager id>:<position>"), so the list takes those.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i);
            if (restored != null) {
                fragments.set(i, restored);
            }
        }

        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        setupTabs();
        
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        setupViewPager();
        
        // Runs after setupViewPager because changing the tab calls onTabChanged, which moves
        // viewPager and needs it set.
        String tabName = getIntent().getStringExtra("default_tab");
        selectInitialTab(tabName);
        
        Fenterel.check(this, AppConfig.getPartnerId(),
                new CheckCompleteListener(this));
        
        MobclickAgent.setDebugMode(false);
        
        new FeedbackAgent(this).c();
    }

    /**
     * Empty or unknown names select SHOPPING (index 1). An unknown name is also logged. Only
     * "QUERY" selects index 0.
     */
    private void selectInitialTab(String tabName) {
        if (TextUtils.isEmpty(tabName)) {
            tabHost.setCurrentTab(1);
        } else {
            KilluaTab tab;
            try {
                tab = KilluaTab.valueOf(tabName);
            } catch (IllegalArgumentException ex) {
                DebugUtils.logException(ex);
                tab = KilluaTab.SHOPPING;
            }

            switch (tab) {
            case QUERY:
                tabHost.setCurrentTab(0);
                break;
            case SHOPPING:
                tabHost.setCurrentTab(1);
                break;
            default:
                tabHost.setCurrentTab(1);
                break;
            }
        }
    }

    /**
     * All three handlers run on the main looper, so the handle methods below run on the UI thread
     * and may touch views.
     */
    private Handler lntBalanceHandler = new BalanceHandler(this,
            Looper.getMainLooper());
    Handler lntRecordHandler = new RecordHandler(this, Looper.getMainLooper());
    Handler logicalNoHandler = new LogicalNoHandler(this, Looper.getMainLooper());

    /**
     * Splits the record string on commas and decodes each piece by its length. A 32-character
     * piece reads time from chars 20-32 as "20yy-MM-dd HH:mm:ss", the type from chars 4-6 ("14" is
     * CHARGE) and a hex amount from chars 6-12. A 50-character piece reads "MM-dd HH:mm:ss" from
     * chars 36-46, the type from chars 18-20 ("02" is CHARGE) and a hex amount from chars 10-18.
     * Example: amount chars "0003E8" give 1000, passed to formatPrice as "1000".
     */
    private List<OrderItem> parseTradeRecords(String recordString) {
        List<OrderItem> result = new ArrayList<OrderItem>();

        String[] records = recordString.split(",");

        for (String s : records) {
            String time = "";
            String money = "";
            TradeType tradeType = TradeType.PAY;

            // A piece of any other length, including the single "" an empty string splits into,
            // skips both branches and is added with empty time and money as PAY.
            int length = s.length();
            if (length == 32) { // 32-character record
                time = "20" + s.substring(20, 22) + "-"
                        + s.substring(22, 24) + "-" + s.substring(24, 26) + " "
                        + s.substring(26, 28) + ":" + s.substring(28, 30)
                        + ":" + s.substring(30, 32);

                if (TextUtils.equals("14", s.substring(4, 6))) {
                    tradeType = TradeType.CHARGE;
                }

                try {
                    // Six hex digits never exceed int range, so only non-hex text fails here.
                    int n = Integer.valueOf(s.substring(6, 12), 16);
                    if (n == 0) {
                        // Records with a zero amount are dropped from the list.
                        continue;
                    }

                    money = PriceFormatter.formatPrice(this, String.valueOf(n));
                } catch (NumberFormatException ex) {
                    DebugUtils.logException(ex);
                    continue;
                }
            } else if (length == 50) { // 50-character record
                time = s.substring(36, 38) + "-" + s.substring(38, 40) + " "
                        + s.substring(40, 42) + ":" + s.substring(42, 44) + ":"
                        + s.substring(44, 46);

                if (TextUtils.equals("02", s.substring(18, 20))) {
                    tradeType = TradeType.CHARGE;
                }

                try {
                    // Eight hex digits above 7FFFFFFF, such as "FFFFFFFF", overflow int and throw,
                    // so that record is skipped.
                    int n = Integer.valueOf(s.substring(10, 18), 16);
                    if (n == 0) {
                        continue;
                    }

                    money = PriceFormatter.formatPrice(this, String.valueOf(n));
                } catch (NumberFormatException ex) {
                    DebugUtils.logException(ex);
                    continue;
                }
            }

            result.add(new OrderItem(time, money, tradeType));
        }

        return result;
    }

    @Override
    protected void onNfcUnavailable() {
    }

    /**
     * Shows a dialog with the NFC guide layout; its button opens the wireless settings and closes
     * the dialog.
     */
    @Override
    protected void onNfcSetupRequired() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.enable_nfc_guide, null);

        Dialog dialog = new ListDialog.Builder(this).setCustomView(view)
                .create();

        view.findViewById(R.id.enter_nfc_setting).setOnClickListener(
                new NfcGuideClickListener(this, dialog));
        dialog.show();
    }

    @Override
    protected boolean isNfcRequired() {
        // Returns true only while the query tab (index 0) is showing.
        return tabHost.getCurrentTab() == 0;
    }

    public void setResultListener(ResultListener listener) {
        resultListener = listener;
    }

    /**
     * Starts the three-step query for a new tag: it builds a fresh catalog, shows loading on the
     * query page, resets the timer and count, saves the intent, and starts the balance query,
     * whose result reaches BalanceHandler.
     */
    @Override
    protected void onNfcTagDiscovered(Intent intent) {
        Tag tagFromIntent = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tagFromIntent != null) {
            tagId = ByteUtils.toHexString(tagFromIntent.getId());
        }

        queryResult = new ProductCatalog();
        queryResult.setCardName(getString(R.string.card_type_lingnantong));

        ((QueryFragment) fragments.get(0)).showLoading();
        resetTimer();
        lastIntent = intent;
        new LNTBalance(this, lntBalanceHandler).onNewIntent(lastIntent);
    }

    /**
     * Called once per tag, so both the time and the count cover only the current tag's queries.
     */
    private void resetTimer() {
        startTime = System.currentTimeMillis();
        callbackCount = 0;
    }

    /**
     * Increased by each of the three handle methods and reset per tag, so it reaches 3 when the
     * whole chain has answered.
     */
    int callbackCount;

    /**
     * Code 9000 means success, and the data becomes the catalog balance. Failures are reported at
     * once, while successes are reported only after the logical-number step.
     */
    final void handleBalanceResult(String apiResult) {
        callbackCount++;
        ApiResponse response = ApiResponse.parse(apiResult);
        boolean isOK = response.getCode() == 9000;
        if (isOK) {
            queryResult.setBalance(response.getData());
            if (resultListener != null) {
                resultListener.onResult(queryResult);
            }
        } else {
            // Only a failure is reported here; a successful balance waits for the logical-number
            // step to report.
            reportResult(isOK, apiResult);
        }

        // Runs after every result, success or failure.
        resetNfcHandled();
    }

    /**
     * On success the parsed records become the catalog orders, and the listener gets the same
     * catalog again, now carrying more fields.
     */
    final void handleRecordResult(String apiResult) {
        callbackCount++;
        ApiResponse response = ApiResponse.parse(apiResult);
        boolean isOK = response.getCode() == 9000;
        if (isOK) {
            // The response data is the comma-separated record string decoded by parseTradeRecords.
            List<OrderItem> items = parseTradeRecords(response.getData());
            queryResult.setOrders(items);
            if (resultListener != null) {
                resultListener.onResult(queryResult);
            }
        } else {
            reportResult(isOK, apiResult);
        }

        resetNfcHandled();
    }

    /**
     * Ends the chain. Success stores the number, pushes the catalog once more and hands
     * QueryFragment a finish callback; failure shows the response data as the error. This step
     * always reports, so a tag whose balance failed but whose later steps worked is reported
     * twice.
     */
    final void handleLogicalNoResult(String apiResult) {
        callbackCount++;
        ApiResponse response = ApiResponse.parse(apiResult);
        boolean isOK = response.getCode() == 9000;
        if (isOK) {
            logicalCardNumber = response.getData();

            queryResult.setCardNumber(response.getData());
            if (resultListener != null) {
                resultListener.onResult(queryResult);
            }
            
            ((QueryFragment) fragments.get(0)).setLoadingListener(isOK,
                    new QueryCompleteCallback(this));
        } else {
            ((QueryFragment) fragments.get(0)).showError(response.getData());
        }

        reportResult(isOK, apiResult);
        resetNfcHandled();
    }

    /**
     * Measures the time since resetTimer and runs QueryLogTask on a new thread, so the caller on
     * the UI thread does not wait for it.
     */
    private void reportResult(boolean isOK, String apiResult) {
        long queryTime = System.currentTimeMillis() - startTime;
        new Thread(new QueryLogTask(this, isOK, apiResult, queryTime)).start();
    }

    /**
     * Tab ids are the KilluaTab names. Content views are empty because the pager shows the pages.
     * The listener is added after both tabs so adding them does not move the pager.
     */
    private void setupTabs() {
        tabHost.setup();
        tabHost.addTab(tabHost.newTabSpec(KilluaTab.QUERY.name()).setIndicator(createTabIndicator(KilluaTab.QUERY))
                .setContent(new EmptyTabContentFactory(this)));
        tabHost.addTab(tabHost.newTabSpec(KilluaTab.SHOPPING.name())
                .setIndicator(createTabIndicator(KilluaTab.SHOPPING))
                .setContent(new EmptyTabContentFactory(this)));
        tabHost.setOnTabChangedListener(this);
    }

    private View createTabIndicator(KilluaTab tab) {
        int iconRes;
        int titleRes;
        switch (tab) {
        case QUERY:
            iconRes = R.drawable.tab_icon_query_selector;
            titleRes = R.string.query_tab_title;
            break;
        // SHOPPING and any other value share the shopping icon and title.
        case SHOPPING:
        default:
            iconRes = R.drawable.tab_icon_shopping_selector;
            titleRes = R.string.shopping_tab_title;
            break;
        }

        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.tab_item, null);
        ((ImageView) view.findViewById(R.id.tab_icon)).setImageResource(iconRes);
        ((TextView) view.findViewById(R.id.tab_title)).setText(titleRes);
        return view;
    }

    private void setupViewPager() {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // With two pages, a limit of 1 keeps both fragments alive while the other page shows.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setOnPageChangeListener(this);
    }

    /**
     * Returns the fragments built in onCreate. FragmentPagerAdapter tags them
     * "android:switcher:<pager id>:<position>", which the restore loop in onCreate looks up.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Gives each tab a zero-size placeholder view, since TabHost needs content for every tab.
     */
    class EmptyTabContentFactory implements TabContentFactory {
        private Context context;

        public EmptyTabContentFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            View view = new View(context);
            view.setMinimumHeight(0);
            view.setMinimumWidth(0);
            return view;
        }
    }

    /**
     * When the pager starts settling on a page, the tab moves to that index. onTabChanged then
     * sets the pager to the index it already holds.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        int index = viewPager.getCurrentItem();
        if (state == ViewPager.SCROLL_STATE_SETTLING) {
            tabHost.setCurrentTab(index);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
    }

    /**
     * Tab index and page index are the same, so the tab's position is used as the page directly.
     */
    @Override
    public void onTabChanged(String tabId) {
        int position = tabHost.getCurrentTab();
        viewPager.setCurrentItem(position);
    }

    /**
     * Repeated here because this class extends BaseNfcActivity, not KilluaBaseActivity, so the
     * analytics calls are not inherited.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    
    /**
     * Declaration order matches the tab and page indices, and the names are the accepted values of
     * the "default_tab" extra.
     */
    public enum KilluaTab {
        QUERY, SHOPPING
    }

    /**
     * Can be called up to three times per tag with the same catalog object, each time carrying
     * more fields.
     */
    public interface ResultListener {
        public void onResult(ProductCatalog result);
    }
}
