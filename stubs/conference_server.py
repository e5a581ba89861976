#!/usr/bin/env python3
"""Stand-in for the conference server, which can't be had here.

Serves on 127.0.0.1:PORT what the app's web modules and login send (JSON-RPC over HTTP POST:
{"method", "params", "id"} in, {"result", "error", "id"} out), the full-database download (a raw
POST to /download/ConferenceDB.db: a gzip of an SQLite database built from the data file, with
Last-Modified) and the files the app downloads (GET /files/...: documents, map pages and images,
photos) as small placeholders. Its data comes from server_data.json beside it (or the file given
with --data); a value that starts with "@today" is sent with today's date in its place (an event
under way whenever the app runs). What the calls store (exchanges, check-ins, game points) lives
until it stops.

    python3 stubs/conference_server.py PORT [--data FILE] [--schema FILE]

--schema names the app's SQL schema for ConferenceDB.db (default: src/main/assets of this
project); without one the tables get the columns of their rows.
"""
import gzip, json, os, sqlite3, struct, sys, tempfile, threading, time, zlib
from email.utils import formatdate
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

HERE = os.path.dirname(os.path.abspath(__file__))
TODAY = "@today"
SECRET = ("password", "token", "pin", "points", "airInformation", "hotelStay")


def solid_png(width, height, rgb):
    """A PNG of one colour: what the server sends for every picture."""
    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body))
    rows = (b"\0" + bytes(rgb) * width) * height
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", width, height, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))


PNG = solid_png(48, 32, (52, 101, 164))


class Fault(Exception):
    pass


class Conference:
    def __init__(self, data, schema):
        self.data, self.schema, self.lock = data, schema, threading.Lock()
        self.tables = data["tables"]
        self.people = {a["attendeeId"]: a for a in self.tables["Attendees"]}
        self.points = {a["attendeeId"]: int(a.get("points", 0)) for a in self.tables["Attendees"]}
        self.contacts, self.leads, self.checkins, self.claimed = {}, {}, {}, set()

    def vintage_of(self, row):
        return int(row.get("_modified", self.data["vintage"]))

    def row(self, row):
        out = {}
        for k, v in row.items():
            if k in SECRET or k.startswith("_"):
                continue
            if isinstance(v, str) and v.startswith(TODAY):
                v = time.strftime("%Y-%m-%d") + v[len(TODAY):]
            out[k] = self.base + v if isinstance(v, str) and v.startswith(("/files/", "/snap/")) else v
        return out

    def vintage(self):
        return max(self.vintage_of(r) for rows in self.tables.values() for r in rows)

    def me(self, token):
        for a in self.tables["Attendees"]:
            if a.get("token") and a["token"] == token:
                return a
        raise Fault("Invalid authentication token")

    def event(self, code):
        for e in self.tables["Events"]:
            if code and code in (e["eventId"], e.get("checkInCode")):
                return e
        raise Fault("Incorrect event code entered.")

    # --- calls, by wire name ---
    def login(self, user, password, *rest):
        for a in self.tables["Attendees"]:
            if user and user.lower() in (a["attendeeId"].lower(), a.get("email", "").lower()):
                if a.get("password") == password:
                    return {"attendee": dict(self.row(a), token=a["token"])}
        raise Fault("Incorrect username or password")

    def getExchanges(self, token, attendee_id, kind=None, *rest):
        me = self.me(token)["attendeeId"]
        if kind == "contactExchange":
            return {"AttendeeExchangeLogs": [{"requesterIdentifier": me, "requesteeIdentifier": o}
                                             for o in self.contacts.get(me, [])]}
        leads = list(self.leads.get(me, {}).values())
        leads += [{"requesteeIdentifier": e, "objectType": "Event"} for e in self.checkins.get(me, [])]
        return {"Leads": leads}

    def attendeeExchange(self, token, *p):
        me = self.me(token)["attendeeId"]
        if len(p) > 1 and p[1] == "contactExchange":
            other = next((a["attendeeId"] for a in self.tables["Attendees"] if a.get("pin") == p[0]), None)
            if other is None or other == me:
                raise Fault("Unknown badge code")
            for x, y in ((me, other), (other, me)):
                if y not in self.contacts.setdefault(x, []):
                    self.contacts[x].append(y)
            return {"isOk": True}
        _, object_id, pin, stamp, _action = p
        kind = "Attendee" if object_id in self.people else \
            "Event" if any(e["eventId"] == object_id for e in self.tables["Events"]) else None
        if kind is None:
            raise Fault("Unknown lead")
        self.leads.setdefault(me, {})[object_id] = {"requesteeIdentifier": object_id, "objectType": kind,
                                                    "PIN": pin, "timeStamp": stamp}
        return {"isOk": True}

    def removeMyContact(self, token, attendee_id, object_id, *rest):
        me = self.me(token)["attendeeId"]
        if object_id in self.contacts.get(me, []):
            self.contacts[me].remove(object_id)
        return self.getExchanges(token, me, "contactExchange")

    def removeMyLead(self, token, attendee_id, object_id, *rest):
        self.leads.get(self.me(token)["attendeeId"], {}).pop(object_id, None)
        return {"isOk": True}

    def attendeeCheckin(self, token, attendee_id, code, *rest):
        me, event = self.me(token)["attendeeId"], self.event(code)
        if event["eventId"] not in self.checkins.setdefault(me, []):
            self.checkins[me].append(event["eventId"])
        return {"isOk": True, "eventId": event["eventId"]}

    def gameSubmit(self, token, attendee_id, action, code, *rest):
        me = self.me(token)["attendeeId"]
        if action == "checkin" and not any(code and code == e.get("checkInCode") for e in self.tables["Events"]):
            raise Fault("Invalid game code")
        for g in self.data["gameActions"]:
            if g["actionCode"] == action and g.get("gameCode", "").lower() in ("", (code or "").lower()):
                key = (me, action, g.get("gameCode", "") or code)
                if key in self.claimed:
                    return {"text": "You have already earned these points.", "headerNote": "Game"}
                self.claimed.add(key)
                self.points[me] += g["points"]
                return {"text": "%s You earned %d points." % (g.get("text", ""), g["points"]),
                        "headerNote": "Congratulations!", "totalGameScore": self.points[me]}
        raise Fault("Invalid game code")

    @staticmethod
    def board(scores):
        return {k: (1 + sum(1 for t in scores.values() if t > s), s) for k, s in scores.items()}

    def getGameLeaderboard(self, token, attendee_id, criteria="", *rest):
        me = self.me(token)["attendeeId"]
        ranks = self.board(self.points)
        rows = []
        for aid, (rank, score) in sorted(ranks.items(), key=lambda kv: (kv[1][0], self.people[kv[0]]["lastName"])):
            a = self.people[aid]
            if criteria and criteria.lower() not in (a["firstName"] + " " + a["lastName"]).lower():
                continue
            rows.append({"attendeeId": aid, "firstName": a["firstName"], "lastName": a["lastName"],
                         "totalGameScore": str(score), "rank": str(rank)})
        return {"myScore": str(ranks[me][1]), "myRank": str(ranks[me][0]), "leaderboard": rows}

    def searchGameLeaderboard(self, token, attendee_id, criteria, *rest):
        return self.getGameLeaderboard(token, attendee_id, criteria)

    def getGroupGameLeaderboard(self, token, attendee_id, *rest):
        mine = self.me(token).get("category", "")
        groups = {}
        for aid, score in self.points.items():
            cat = self.people[aid].get("category", "")
            groups[cat] = groups.get(cat, 0) + score
        ranks = self.board(groups)
        rows = [{"category": c, "totalGameScore": str(s), "rank": str(r)}
                for c, (r, s) in sorted(ranks.items(), key=lambda kv: (kv[1][0], kv[0]))]
        return {"myScore": str(ranks[mine][1]), "myRank": str(ranks[mine][0]), "leaderboard": rows}

    def getMyAirHotel(self, token, *rest):
        a = self.me(token)
        reply = {"isOk": True, "AirInformation": a.get("airInformation", [])}
        if a.get("hotelStay"):
            reply["HotelStay"] = a["hotelStay"]
        return reply

    def snap_event(self, e):
        return self.row(e)

    def getSnapEvents(self, *rest):
        return {"snapEvents": [self.snap_event(e) for e in self.data["snapEvents"]]}

    def getSnapEventSynopsis(self, pin, *rest):
        for e in self.data["snapEvents"]:
            if e["pin"] == pin:
                return {"snapEvent": self.snap_event(e)}
        raise Fault("No event with this PIN")

    def verifySnapEventPwd(self, app_id, password, *rest):
        if any(e["appId"] == app_id and e["password"] == password for e in self.data["snapEvents"]):
            return {"isOk": True}
        raise Fault("Incorrect event password")

    def downloadDeltaDB(self, locale, last_update, *rest):
        since = int(last_update or 0)
        reply = {}
        for name, rows in self.tables.items():
            changed = [self.row(r) for r in rows if self.vintage_of(r) > since]
            if changed:
                reply[name] = changed
        reply["count"] = sum(len(v) for v in reply.values())
        reply["vintage"] = self.vintage()
        return reply

    def call(self, path, method, params):
        if path.startswith("/snap/info/"):
            for e in self.data["snapEvents"]:
                if e["appId"] == path.rsplit("/", 1)[1]:
                    return {"snapEvent": self.snap_event(e)}
        fn = getattr(self, method or "", None) if method in CALLS else None
        if fn is None:
            raise Fault("Unknown method " + str(method))
        try:
            with self.lock:
                return fn(*params)
        except TypeError:
            raise Fault("Wrong parameters for " + method)

    # --- files ---
    def database(self):
        fd, path = tempfile.mkstemp(suffix=".db")
        os.close(fd)
        db = sqlite3.connect(path)
        if self.schema:
            with open(self.schema) as f:
                db.executescript(f.read())
        for name, rows in self.tables.items():
            rows = [self.row(r) for r in rows]
            cols = [c[1] for c in db.execute("PRAGMA table_info(%s)" % name)]
            if not cols:
                cols = sorted({k for r in rows for k in r})
                db.execute("CREATE TABLE %s (_id INTEGER PRIMARY KEY, %s)" % (name, ", ".join(cols)))
            for r in rows:
                keys = [k for k in r if k in cols]
                db.execute("INSERT INTO %s (%s) VALUES (%s)" % (name, ", ".join(keys), ", ".join("?" * len(keys))),
                           [r[k] for k in keys])
        db.commit()
        db.close()
        with open(path, "rb") as f:
            body = f.read()
        os.remove(path)
        return body

    def file(self, path):
        name = path[len("/files/"):]
        if name.startswith("maps/") and name.endswith(".html"):
            map_id = name[5:-5]
            links = "".join('<a id="%s" href="landmark://%s" style="position:absolute;left:%spx;top:%spx">%s</a>\n'
                            % ((self.ref(l),) * 2 + (l.get("x", 0), l.get("y", 0), l.get("name", "")))
                            for l in self.tables["Landmarks"] if l.get("mapId") == map_id)
            return ("<html><head><script>function scrollToElement(id){var e=document."
                                 "getElementById(id);if(e){e.scrollIntoView();}}</script></head><body>"
                                 '<img src="%s.png"/>\n%s</body></html>' % (map_id, links)).encode(), "text/html"
        if name.endswith(".png") or name.endswith(".jpg"):
            return PNG, "image/png"
        if name.endswith(".pdf"):
            return b"%PDF-1.4\n% placeholder " + name.encode() + b"\n%%EOF\n", "application/pdf"
        return ("placeholder " + name + "\n").encode(), "text/plain"

    @staticmethod
    def ref(landmark):
        return "%s-%s-%s" % (landmark["landmarkId"], landmark.get("tableReference", ""), landmark.get("tableId", ""))


CALLS = ("login", "getExchanges", "attendeeExchange", "removeMyContact", "removeMyLead", "attendeeCheckin",
         "gameSubmit", "getGameLeaderboard", "searchGameLeaderboard", "getGroupGameLeaderboard",
         "getMyAirHotel", "getSnapEvents", "getSnapEventSynopsis", "verifySnapEventPwd", "downloadDeltaDB")


class Handler(BaseHTTPRequestHandler):
    conference = None

    def send(self, code, body, ctype, headers=()):
        self.send_response(code)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        for k, v in headers:
            self.send_header(k, v)
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        if not self.path.startswith("/files/"):
            return self.send(404, b"not found", "text/plain")
        self.send(200, *self.conference.file(self.path.split("?")[0]))

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        c = self.conference
        if self.path == "/download/ConferenceDB.db":
            data, headers = c.database(), [("Last-Modified", formatdate(c.vintage(), usegmt=True))]
            if "gzip" in (self.headers.get("Accept-Encoding") or ""):
                data = gzip.compress(data)
                headers.append(("Content-Encoding", "gzip"))
            return self.send(200, data, "application/octet-stream", headers)
        try:
            req = json.loads(body or b"{}")
            reply = {"result": c.call(self.path, req.get("method"), req.get("params") or []), "error": None}
        except (Fault, ValueError) as e:
            req = locals().get("req") or {}
            reply = {"result": None, "error": {"code": 1, "message": str(e)}}
        reply["id"] = req.get("id") if isinstance(req, dict) else None
        self.send(200, json.dumps(reply).encode(), "application/json")

    def log_message(self, fmt, *args):
        sys.stderr.write("stub server: " + (fmt % args) + "\n")


def main(argv):
    port = int(argv[1])
    opts = dict(zip(argv[2::2], argv[3::2]))
    with open(opts.get("--data", os.path.join(HERE, "server_data.json"))) as f:
        data = json.load(f)
    schema = opts.get("--schema", os.path.join(HERE, "..", "src", "main", "assets", "schema_conference.sql"))
    Handler.conference = Conference(data, schema if os.path.exists(schema) else None)
    Handler.conference.base = "http://127.0.0.1:%d" % port
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    print("conference server stand-in on http://127.0.0.1:%d" % port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main(sys.argv)
