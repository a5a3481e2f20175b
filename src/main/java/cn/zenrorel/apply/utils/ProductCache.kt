/*
 * Holds the selected products and their selected counts in one instance shared through
 * getInstance. The add, sub, set and remove calls change selectCount on the stored ProductItem and
 * drop the item once its count reaches zero or it is removed. After each of these calls, every
 * listener that is still reachable gets onChange. Listeners are held weakly, so one that nothing
 * else references can be collected and is then skipped.
 */
package cn.zenrorel.apply.utils

import cn.zenrorel.apply.bean.ProductItem

import java.lang.ref.WeakReference

class ProductCache {
    /**
     * Weak references let listeners be garbage collected without calling removeListener; cleared
     * entries stay in the list and are skipped when notifying.
     */
    val listeners = mutableListOf<WeakReference<OnProductChangeListener?>>()

    interface OnProductChangeListener {
        fun onChange()
    }

    fun addListener(listener: OnProductChangeListener) {
        listeners.add(WeakReference(listener))
    }

    fun removeListener(listener: OnProductChangeListener) {
        // Matches by the referenced object, and stops right after the removal so the loop does not
        // keep iterating the list it just changed.
        for (tWeakReference in listeners) {
            if (tWeakReference.get() == listener) {
                listeners.remove(tWeakReference)
                break
            }
        }
    }

    val productSelects = mutableListOf<ProductItem>()

    val selects get() = productSelects

    fun getProduct(id: Long): ProductItem? {
        for (product in productSelects) {
            if (product.productId == id) {
                return product
            }
        }
        return null
    }

    fun getProductCount(id: Long): Int {
        for (product in productSelects) {
            if (product.productId == id) {
                return product.selectCount
            }
        }
        return 0
    }

    fun removeProduct(product: ProductItem) {
        // The count is reset even when the product is not in the list, so the caller's object
        // reads zero afterwards.
        product.selectCount = 0
        val index = productSelects.indexOf(product)
        if (index >= 0) {
            productSelects.removeAt(index)
        }
        listeners.forEach {
            it.get()?.onChange()
        }
    }

    fun clear() {
        productSelects.clear()
    }

    fun addProduct(product: ProductItem) {
        // Lookup is by productId, so a different ProductItem instance with the same id increments
        // the stored one instead of being added twice.
        var item = getProduct(product.productId)

        if (item == null) {
            item = product
            productSelects.add(product)
        }
        // Example: with sumCount 3 and selectCount 3, the count stays 3 unless
        // isOverflowTakeEnabled is set; the flag is read from the argument, not from the stored
        // item.
        if (product.isOverflowTakeEnabled || item.selectCount < item.sumCount) {
            item.selectCount = item.selectCount + 1
        }
        listeners.forEach {
            it.get()?.onChange()
        }
    }
    fun subProduct(product: ProductItem) {
        val item = getProduct(product.productId)
        if (item != null) {
            // Reaching zero or below removes the item, so getProductCount returns 0 for it
            // afterwards.
            item.selectCount = item.selectCount - 1
            if (item.selectCount <= 0) {
                productSelects.remove(item)
            }
        }
        listeners.forEach {
            it.get()?.onChange()
        }
    }
    fun setProduct(product: ProductItem,number:Int) {
        var item = getProduct(product.productId)
        if (number>0) {
            if (item == null) {
                item = product
                productSelects.add(product)
            }
            // A number above sumCount without overflow keeps the old count, yet a new product has
            // still been added; negative numbers change nothing but still notify.
            if (product.isOverflowTakeEnabled || number <= item.sumCount) {
                item.selectCount=number
            }
        }else if(number==0){
            item?.let {
                productSelects.remove(it)
            }
        }
        listeners.forEach {
            it.get()?.onChange()
        }
    }
    /**
     * Adds only ids not yet present and leaves every selectCount unchanged; existing entries are
     * kept, not replaced.
     */
    fun addProduct(products: MutableList<ProductItem>) {
        products.forEach {
            val temp = getProduct(it.productId)
            if (temp == null) {
                productSelects.add(it)
            }
        }
        listeners.forEach {
            it.get()?.onChange()
        }
    }

    companion object {
        var cache: ProductCache? = null
        /**
         * Creates the instance on first call; cache is public and can be reassigned from outside.
         */
        fun getInstance(): ProductCache {
            if (cache == null) {
                cache =
                    ProductCache()
            }
            return cache!!
        }
    }
}
