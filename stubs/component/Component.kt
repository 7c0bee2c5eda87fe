// Stand-ins for the unidentified library types common/AppHolder names (component.Component,
// host.Host, settings.Settings); no members are called.
package component

interface Component
