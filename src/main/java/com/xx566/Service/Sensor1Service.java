/*
 * Manages the shared sensor list in Share.listsensor1, keyed by each sensor's own index value
 * rather than its list position. Lookups scan in order and return the first match. update merges
 * into the list or appends to it, and status_update chains a lookup, a status change and update.
 */
package com.xx566.Service;

import com.xx556.util.Share;
import com.xx566.model.Sensor1;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//对传感器列表的操作
public class Sensor1Service {
	
	public Sensor1Service() {

	}
	public static void add(Sensor1 sensor1) 
	{
		Share.listsensor1.add(sensor1);
		
	}

	public static void clean() {
		Share.listsensor1.clear();
	}
	
	public static Iterator<Sensor1> getIterator()
	{
			return Share.listsensor1.iterator();
	}
	public static void update(Sensor1 sensor1) 
	{
		int index = indexFindByIndex(sensor1.getIndex());
		if (index != -1) 
		{
			Share.listsensor1.get(index).update(sensor1);
			
		} else {//没有，则新增一个
			Share.listsensor1.add(sensor1);
		}
	}

	/**
	 * getIndex returns an Integer that is unboxed for the comparison, so values are compared, and
	 * a sensor whose index is null would throw here.
	 */
	public static int indexFindByIndex(int index_f) 
	{
		Iterator<Sensor1> itr = Share.listsensor1.iterator();// 迭代器
		int index = 0;
		while (itr.hasNext()) {// 遍历所有数据
			Sensor1 sensor1 = itr.next();
			if (sensor1.getIndex() == index_f) {
				return index;
			}
			index++;// 自加序号
		}
		return -1;
	}
	
	/**
	 * Builds a new list on each call, empty when nothing matches; both the house id and the flag
	 * must equal the sensor's values.
	 */
	public static List<Sensor1> sensor1FindByHouseId(int houseId,int flag) 
	{
		List<Sensor1> list_temp = new ArrayList<Sensor1>();
		Iterator<Sensor1> itr = Share.listsensor1.iterator();// 迭代器
		while (itr.hasNext()) {// 遍历所有数据
			Sensor1 sensor1 = itr.next();
			if (houseId == sensor1.getHouseId() && flag == sensor1.getFlag()) {
				list_temp.add(sensor1);
			}
		}
		return list_temp;
	}
	
	public static Sensor1 getByIndex(int index_f) 
	{
		int index = indexFindByIndex(index_f);
		if (index == -1) 
		{
			return null;
		}
		return Share.listsensor1.get(index);
	}

	public static void delete(Sensor1 sensor1) 
	{
		int index = indexFindByIndex(sensor1.getIndex());
		if (index != -1) 
		{
			Share.listsensor1.remove(index);
		}
	}
	public static void delete() 
	{
		Share.listsensor1.clear();
	}
	
	/**
	 * Any status other than 1, such as 0 or 2, becomes 1; only 1 becomes 0.
	 */
	public static void roll(Sensor1 sensor1)
	{
		if(sensor1.getStatue()==1)
			{sensor1.setStatue(0);
			}
		else
		{sensor1.setStatue(1);
		}
	}
	
	/**
	 * The found object is changed in place, so the update that follows finds that same entry and
	 * copies its fields onto itself.
	 */
	public static void status_update(int index_f,int status_new)
	{
		Sensor1 sensor1 = Sensor1Service.getByIndex(index_f);
		sensor1.setStatue(status_new);
		update(sensor1);
	}
}
