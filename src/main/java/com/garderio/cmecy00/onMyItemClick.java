package com.garderio.cmecy00;

import com.garderio.cmecy00.xml.DataNode;

/**
 * itemclick message
 * */
public interface onMyItemClick {

	/**
	 * 接收子视图点击事件RBGB颜色
	 * @param c color values of the clicked child view
	 * @param type child view type
	 * */
	void onClick(float[]c,int type);
	/**
	 * 接收子视图点击事件
	 * @param node 点击子视图对应的数据
	 * @param type 点击子视图的类型
	 * */
	void onClick(DataNode node,int type);
}
