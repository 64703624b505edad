/*
 * Lets the user pick a quantity from 1 to 99 with two buttons and shows the matching total gold
 * value and cost. Each click changes countValue, redraws all texts and button states through
 * update, and then reports the new count to the listener. setGold stores prices without redrawing,
 * and setValue refreshes only the decrease button's look, so callers call update afterwards to
 * refresh the texts.
 */
package com.syvitia.pokerdeluxe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvitia.poker.resource.R;

public class Counter extends LinearLayout implements View.OnClickListener{
    public static interface CounterChangeListener{
        void onCounterChange(View v, short count);
    }
    View view;
    private TextView tvCount;
    private TextView tvGold;
    private TextView tvCostGold;
    private Button btnPlus;
    private Button btnAdd;    
    /**
     * onClick keeps the quantity in 1..99, but setValue stores any value unchecked.
     */
    private short countValue = 1;
    private int goldValue;
    private int goldValueCost;
    private CounterChangeListener listener;
    
    public Counter(Context context) {
        this(context, null);
    }
    
    public Counter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    private void init(Context context){
        // 获取布局文件
        LayoutInflater mInflater = LayoutInflater.from(context);
        view = mInflater.inflate(R.layout.view_counter, null);
        this.addView(view);
        // Child views come from the layout added above, so a Counter made in code finds them too.
        tvGold = (TextView) findViewById(R.id.view_counter_gold);
        tvCostGold = (TextView) findViewById(R.id.view_cost_price_gold);
        btnPlus = (Button) findViewById(R.id.view_counter_plus);
        btnAdd = (Button) findViewById(R.id.view_counter_add);
        tvCount = (TextView) findViewById(R.id.view_counter_count);
        btnAdd.setOnClickListener(this);
        btnPlus.setOnClickListener(this);
    }
    
    private void updatePlusView(boolean canPlus){
        btnPlus.setBackgroundResource(canPlus ? R.drawable.counter_plus : R.drawable.counter_plus_disable);
    }
    
    private void updateAddView(boolean canAdd){
        btnAdd.setBackgroundResource(canAdd ? R.drawable.counter_add : R.drawable.counter_add_disable);
    }
    
    private void updateCount(String count){
        tvCount.setText(count);
    }
    
    private void updateGold(String gold){
        tvGold.setText(gold);
    }
    
    private void updateGoldCost(String cost){
        tvCostGold.setText(cost);
    }

    @Override
    public void onClick(View v) {
        
        // btnPlus lowers the count and any other clicked view, here btnAdd, raises it. A tap at 1
        // or 99 keeps the value but still refreshes the display and notifies the listener.
        if(v.getId() == R.id.view_counter_plus){
            countValue--;
            if(countValue < 1){
                countValue = 1;
            }
        }else{
            countValue++;
            if(countValue > 99){
                countValue = 99;
            }
        }
        update();
        if(listener != null){
            listener.onCounterChange(this, countValue);
        }
    }

    public void setListener(CounterChangeListener listener) {
        this.listener = listener;
    }
    
    public int getCountValue() {
        return countValue;
    }
    
    public void setGold(int goldValue, int goldValueCost){
        this.goldValue = goldValue;
        this.goldValueCost = goldValueCost;
    }
    
    public int getGoldValue(){
        // Totals are unit price times count; for example, a price of 150 at count 3 gives 450.
        // Large prices can overflow int.
        return goldValue*countValue;
    }
    
    public int getGoldCost(){
        return goldValueCost*countValue;
    }
    
    public void setValue(short count){
        countValue = count;
        updatePlusView(countValue > 1);
    }
    
    public void update(){
        updateCount(String.valueOf(countValue));
        updateGold(String.valueOf(getGoldValue()));
        int goldCost = getGoldCost();
        // A cost of zero or less clears the cost text instead of showing 0.
        updateGoldCost(goldCost > 0 ? String.valueOf(goldCost) : null);
        // The buttons switch to their disabled images at the range ends: the decrease button at 1
        // and the increase button at 99.
        updatePlusView(countValue > 1);
        updateAddView(countValue < 99);
    }
}
