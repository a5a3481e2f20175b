/*
 * Base for schemes that look up a child scheme by field name; an unknown name, or no shape set,
 * gives null.
 */
package cn.zenrorel.lib.widget.form.validate

/**
 * <p>类型的基类</p>
 */
abstract class BaseGroupScheme : BaseScheme() {

    protected var nodeSchemes: HashMap<String, BaseScheme>? = null

    fun getFieldScheme(name: String): BaseScheme? {
        return nodeSchemes?.get(name)
    }
}
