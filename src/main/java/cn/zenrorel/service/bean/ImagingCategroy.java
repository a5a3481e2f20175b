package cn.zenrorel.service.bean;

/**
 * 影像分类
 */
public class ImagingCategroy extends BaseBean {

}
