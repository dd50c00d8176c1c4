/*
 * Abstract ManagerInterface that holds a reassignable, nullable reference to another
 * ManagerInterface.
 */
package com.obrelin.login.business.macro

abstract class DecoratorShape(managerInterface: ManagerInterface) :
    ManagerInterface {
    var managerInterface: ManagerInterface? = managerInterface
}
