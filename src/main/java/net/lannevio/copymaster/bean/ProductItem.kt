package net.lannevio.copymaster.bean

/**
 * A product of the server's product list: its codes, names in each language and image link.
 */
class ProductItem(
    val code: String? = null,
    val quoteName: String? = null,
    val chartCode: String? = null,
    val name: String? = null,
    val nameEn: String? = null,
    val nameTc: String? = null,
    val url: String? = null,
    val isShowHome: Boolean = true,
    val isDefault: Int = 0,
    val weight: Int = 0,
)
