/*
 * Plain holder for a named image list, with a count field kept apart from the list.
 */
package com.valrerio.yyqg1.photo.util;

import java.util.List;

/**
 * 
 * @Description: 专辑实体
 */
public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
