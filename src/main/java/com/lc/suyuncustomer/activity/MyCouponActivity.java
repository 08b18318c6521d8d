/*
 * Shows a user's coupons under three tabs (unused, used, passed), each backed by its own fragment
 * in one container. All three fragments are created in onCreate and kept in an array whose
 * positions 0, 1 and 2 match the index values set in onClick. Switching tabs recolours the three
 * labels and underlines, then hides the shown fragment and shows the chosen one in a single
 * transaction. currentTabIndex records which fragment is visible, and a tap on the tab already
 * shown does nothing.
 */
package com.lc.suyuncustomer.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lc.suyuncustomer.R;
import com.lc.suyuncustomer.fragment.CouponPassedFragment;
import com.lc.suyuncustomer.fragment.CouponUnusedFragment;
import com.lc.suyuncustomer.fragment.CouponUsedFragment;
import com.zcx.helper.bound.BoundView;

public class MyCouponActivity extends BaseActivity implements View.OnClickListener{

    @BoundView(value = R.id.rl_unused,isClick = true)
    private RelativeLayout rl_unused;
    @BoundView(R.id.tv_unused)
    private TextView tv_unused;
    @BoundView(R.id.line_unused)
    private View line_unused;
    @BoundView(value = R.id.rl_used,isClick = true)
    private RelativeLayout rl_used;
    @BoundView(R.id.tv_used)
    private TextView tv_used;
    @BoundView(R.id.line_used)
    private View line_used;
    @BoundView(value = R.id.rl_passed,isClick = true)
    private RelativeLayout rl_passed;
    @BoundView(R.id.tv_passed)
    private TextView tv_passed;
    @BoundView(R.id.line_passed)
    private View line_passed;

    /**
     * Target tab of the switch in progress: 0 for unused, 1 for used, 2 for passed.
     */
    private  int index;

    private CouponUnusedFragment couponUnusedFragment;
    private CouponUsedFragment couponUsedFragment;
    private CouponPassedFragment couponPassedFragment;

    /**
     * The order must stay unused, used, passed, since onClick indexes this array with the tab
     * numbers.
     */
    private Fragment[] fragments;
    /**
     * Position of the fragment currently shown. It starts at 0, matching the unused fragment added
     * in onCreate.
     */
    private int currentTabIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs' fragments are built anew below, so the saved ones are not restored under them.
        super.onCreate(null);
        setContentView(R.layout.activity_my_coupon);
        setBackTrue();
        setTitleName(getString(R.string.myCoupon));

        couponUnusedFragment = new CouponUnusedFragment();
        couponUsedFragment =new CouponUsedFragment();
        couponPassedFragment =new CouponPassedFragment();

        // The unused fragment is added and shown up front. The other two are added the first time
        // their tab is chosen.
        fragments = new Fragment[] {couponUnusedFragment , couponUsedFragment , couponPassedFragment};
        getSupportFragmentManager().beginTransaction()
                .add(R.id.coupon_content , couponUnusedFragment).show(couponUnusedFragment)
                .commit();

        // currentTabIndex is still at its default 0 and index becomes 0, so this call takes no
        // branch and changes nothing. The unused fragment is on screen only because of the
        // transaction above.
        onClick(rl_unused);

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.rl_unused:
                index = 0;
                // Each case repeats the same steps for its own tab. For example, tapping used
                // while on passed gives index 1, which differs from 2: used turns text_f16623, the
                // others turn textBlack99, and only the used underline stays visible.
                if (currentTabIndex != index){

                    tv_unused.setTextColor(getResources().getColor(R.color.text_f16623));
                    tv_used.setTextColor(getResources().getColor(R.color.textBlack99));
                    tv_passed.setTextColor(getResources().getColor(R.color.textBlack99));

                    line_unused.setVisibility(View.VISIBLE);
                    line_used.setVisibility(View.INVISIBLE);
                    line_passed.setVisibility(View.INVISIBLE);

                    //把当前fragment跟新tab贴入的fragment进行替换
                    FragmentTransaction trasaction = getSupportFragmentManager().beginTransaction();
                    // The old fragment is hidden rather than removed. A fragment is added once and
                    // afterwards only hidden and shown, so each keeps its views and loaded data
                    // across tab switches.
                    trasaction.hide(fragments[currentTabIndex]);
                    if (!fragments[index].isAdded()) {
                        trasaction.add(R.id.coupon_content , fragments[index]);
                    }
                    trasaction.show(fragments[index])
                            .commit();
                    // Updated after the commit so the next tap hides this fragment.
                    currentTabIndex = index ;
                }
                break;

            case R.id.rl_used:
                index = 1;
                if (currentTabIndex != index){

                    tv_unused.setTextColor(getResources().getColor(R.color.textBlack99));
                    tv_used.setTextColor(getResources().getColor(R.color.text_f16623));
                    tv_passed.setTextColor(getResources().getColor(R.color.textBlack99));

                    line_unused.setVisibility(View.INVISIBLE);
                    line_used.setVisibility(View.VISIBLE);
                    line_passed.setVisibility(View.INVISIBLE);


                    //把当前fragment跟新tab贴入的fragment进行替换
                    FragmentTransaction trasaction = getSupportFragmentManager().beginTransaction();
                    trasaction.hide(fragments[currentTabIndex]);
                    if (!fragments[index].isAdded()) {
                        trasaction.add(R.id.coupon_content , fragments[index]);
                    }
                    trasaction.show(fragments[index])
                            .commit();
                    currentTabIndex = index ;

                }
                break;

            case R.id.rl_passed:
                index = 2;
                if (currentTabIndex != index){
                    tv_unused.setTextColor(getResources().getColor(R.color.textBlack99));
                    tv_used.setTextColor(getResources().getColor(R.color.textBlack99));
                    tv_passed.setTextColor(getResources().getColor(R.color.text_f16623));

                    line_unused.setVisibility(View.INVISIBLE);
                    line_used.setVisibility(View.INVISIBLE);
                    line_passed.setVisibility(View.VISIBLE);


                    //把当前fragment跟新tab贴入的fragment进行替换
                    FragmentTransaction trasaction = getSupportFragmentManager().beginTransaction();
                    trasaction.hide(fragments[currentTabIndex]);
                    if (!fragments[index].isAdded()) {
                        trasaction.add(R.id.coupon_content , fragments[index]);
                    }
                    trasaction.show(fragments[index])
                            .commit();
                    currentTabIndex = index ;

                }
                break;
            default:
                break;
        }
    }
}
