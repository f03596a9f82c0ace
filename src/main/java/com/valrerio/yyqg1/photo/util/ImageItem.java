package com.valrerio.yyqg1.photo.util;

/**
 * 
 * ClassName: ImageItem 
 * @Description: 相册中的一张图片（ImageBucket.imageList的元素）
 * Nothing reads an image's fields yet, so it has none.
 */
public class ImageItem {
}
