/*
 * Holds a module's name, its object definition and optional view manager, event listeners,
 * activity-result handler and class data. The remaining properties are filled by calling the
 * object definition's methods when the instance is constructed.
 */
package app.module.definition

import expo.modules.kotlin.activityresult.AppContextActivityResultCaller
import expo.modules.kotlin.events.EventName
import o0O0o0OO.o000oOoO_2
import o0O0oO0.OooOOO_2
import o0O0oOoO.o000_2
import o0oOo0O0.o00O0O_2

class ModuleDefinition(
    val name: String,
    val objectDefinition: OooOOO_2,
    val viewManager: o000_2? = null,
    val eventListeners: Map<EventName, o00O0O_2> = emptyMap(),
    val activityResultHandler: (suspend (contract: AppContextActivityResultCaller) -> Unit)? = null,
    val classData: List<o000oOoO_2> = emptyList()
) {
    // Values below are taken from the object definition once, at construction time.
    val constantsProvider = objectDefinition.OooO0O0()

    val functions = objectDefinition.OooO0o()

    val asyncFunctions = objectDefinition.OooO00o()

    val viewFactory = objectDefinition.OooO0OO()

    val properties = objectDefinition.OooO0o0()

    val objectRegistry = objectDefinition.OooO0Oo()
}
