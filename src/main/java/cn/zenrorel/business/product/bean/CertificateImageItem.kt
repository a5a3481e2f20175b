/*
 * Pairs a certificate picture id with its image URL; either may be null.
 */
package cn.zenrorel.business.product.bean

data class CertificateImageItem(

    var pictureId: Long?,

    var imgUrl: String?

)
