/*
 * An empty class with no fields, so only its type carries meaning.
 */
package cn.zenrorel.business.event

class ProductCreatedEvent
