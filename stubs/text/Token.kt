// Stand-in for the token type app/bridge/RangeValidator.withToken appends as text.
package text

interface Token
