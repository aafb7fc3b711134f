#!/bin/sh
# Alert script run by the external alert channel and DocumentCounter: appends its arguments,
# with the time, to alert_report.log beside this script.
echo "$(date '+%Y-%m-%d %H:%M:%S') $*" >> "$(dirname "$0")/alert_report.log"
