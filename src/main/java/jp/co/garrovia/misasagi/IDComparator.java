/*
 * Orders Misasagi_list entries by ascending id, returning -1, 0 or 1.
 */
package jp.co.garrovia.misasagi;

import java.util.Comparator;

public class IDComparator implements Comparator<Misasagi_list>{
	 @Override
	 public int compare(Misasagi_list obj1,Misasagi_list obj2) {
         //idの昇順で比較する
         int i1 = obj1.get_id();
         int i2 = obj2.get_id();
         int ret = 0;
         // Comparing avoids the overflow that subtracting extreme ids could cause.
         if(i1 > i2) ret = 1;
         else if(i1 == i2) ret = 0;
         else ret = -1;
         return ret;
 }
}
