/*
 * Supplies fixed data for banner and guide screens: a table of page-transition classes from the
 * flyco banner library, and a list of guide drawable ids.
 */
package com.valbevan.insurancecn.bean;

import com.flyco.banner.transform.DepthTransformer;
import com.flyco.banner.transform.FadeSlideTransformer;
import com.flyco.banner.transform.FlowTransformer;
import com.flyco.banner.transform.RotateDownTransformer;
import com.flyco.banner.transform.RotateUpTransformer;
import com.flyco.banner.transform.ZoomOutSlideTransformer;
import com.valbevan.insurancecn.R;

import java.util.ArrayList;

public class DataProvider {

  /**
   * Holds Class objects, not instances, so a caller has to instantiate one itself; the array is
   * public and not final, so any code can replace or reorder its entries.
   */
  public static Class[] transformers = {
      DepthTransformer.class,
      FadeSlideTransformer.class,
      FlowTransformer.class,
      RotateDownTransformer.class,
      RotateUpTransformer.class,
      ZoomOutSlideTransformer.class
  };


  /**
   *  新用户引导
   */
    public static ArrayList<Integer> getUserGuides() {
        // A new list is built on every call, so a caller can change it without affecting later
        // calls; the pages come in the order a, b, c.
        ArrayList<Integer> list = new ArrayList<Integer>();
        list.add(R.drawable.ic_zb_guid_a);
        list.add(R.drawable.ic_zb_guid_b);
        list.add(R.drawable.ic_zb_guid_c);
        return list;
    }

}
