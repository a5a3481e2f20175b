/*
 * Declares a singleton object that currently has no members.
 */
package cn.zenrorel.business.cabinet.api

object ApiProvider {
}
