/*
 * Keeps the shared house list in Share.listhouse through static methods. Each lookup by id scans
 * the list in order, and the position it yields is what update, getById and delete use to merge,
 * read or remove an entry.
 */
package com.xx566.Service;

import com.xx556.util.Share;
import com.xx566.model.House;

import java.util.Iterator;

//对房屋列表的操作
public class HouseService {
	
	public HouseService() {

	}

			public static void add(House house ) {
		Share.listhouse.add(house);
	}
	

			public static void clean() {
		Share.listhouse.clear();
	}
	
			public static Iterator<House> getIterator()
	{
			return Share.listhouse.iterator();
	}
	
			/**
			 * Inserts or merges: a house whose id is already listed is merged into that entry by
			 * House.update, otherwise this object itself is appended.
			 */
			public static void update(House house) 
	{
		int index = indexFindById(house.getId());
		if (index != -1) 
		{
			Share.listhouse.get(index).update(house);
			
		} else {//没有，则新增一个
			Share.listhouse.add(house);
		}
	}

	/**
	 * Returns the position of the first house with this id, or -1 when none matches.
	 */
	public static int indexFindById(int id) 
	{
		Iterator<House> itr = Share.listhouse.iterator();
		int index = 0;
		while (itr.hasNext())
		{
			
			House house = itr.next();
			if (house.getId() == id)
			{
				return index;
			}
			index++;
		}
		return -1;
	}
	
	public static House getById(int id) 
	{
		int index = indexFindById(id);
		if (index == -1) 
		{
			return null;
		}
		return Share.listhouse.get(index);
	}

	public static void delete(House house) 
	{
		
		int index = indexFindById(house.getId());
		if (index != -1) 
		{
			Share.listhouse.remove(index);
		}
	}
}
