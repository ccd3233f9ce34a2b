package com.qualavel.app.utils;

/**
 * 功能项
 * 用于初始化功能点下的主标题
 *
 */
public class FuncItem
{
	/**功能项*/ 
	private String name=null;
	/**对应的图标*/
	private int iconId=0;
	/**类*/
	private Object cbClass; 
	/**
	 * 构造函数
	 * @param name 功能项
	 * @param iconId 对应的图标
	 * @param obj 类
	 */
	public FuncItem(String name,int iconId,Object obj)
	{
		// FuncManager passes an Activity class as obj. It is stored as Object, so callers must
		// cast it back.
		this.name=name;
		this.iconId=iconId;
		this.cbClass=obj;
	}
	/**
	 * 获取类
	 * @return 类
	 */
	public Object getCbClass() {
		return cbClass;
	}
	public int getIconId() {
		return iconId;
	}
	public String getName() {
		return name;
	}
	public void setCbClass(Object cbClass) {
		this.cbClass = cbClass;
	}
	public void setIconId(int iconId) {
		this.iconId = iconId;
	}
	public void setName(String name) {
		this.name = name;
	}

}
